/*
 * Handles the "index" H5 action by routing to the loan main page; parameters go to the base class
 * unchanged and none are kept here.
 */
package com.evrilin.android.loan.ui.action;

import android.app.Activity;
import android.content.Context;

import com.evrilin.android.common.h5.action.UrlAction;
import com.evrilin.android.common.ui.base.RouterManager;

import java.util.List;

import org.apache.http.NameValuePair;

public class LoanMainAction extends UrlAction {

	@Override
	public void handleParams(String scheme, List<NameValuePair> argsMap) {
		super.handleParams(scheme, argsMap);
	}

	@Override
	public void execute(Context context) {
		launchLoanMain(context);
	}

	public static void launchLoanMain(Context context) {
		// Navigation runs only for an Activity context; any other context makes the call do
		// nothing.
		if (context instanceof Activity) {
			RouterManager.getInstance().navigate("/biz_loan_ui/main");
		}
	}

}
