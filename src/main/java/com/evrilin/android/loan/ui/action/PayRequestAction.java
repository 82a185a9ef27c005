/*
 * Opens the repayment request screen for a contract number taken from the action's parameters, or
 * routes to login when no user is logged in. handleParams has to run before execute, because
 * execute reads the contractNo that handleParams stores.
 */
package com.evrilin.android.loan.ui.action;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.evrilin.android.common.h5.action.UrlAction;
import com.evrilin.android.common.ui.activity.BaseActivity;
import com.evrilin.android.common.ui.base.RouterManager;
import com.evrilin.android.common.ui.helper.UiHelper;
import com.evrilin.android.loan.ui.activity.PayRequestActivity;

import java.util.List;

import org.apache.http.NameValuePair;

public class PayRequestAction extends UrlAction {

	/**
	 * Stays null if no "contract" parameter was seen, and execute then puts that null as the
	 * extra.
	 */
	private String contractNo;

	@Override
	public void handleParams(String scheme, List<NameValuePair> argsMap) {
		super.handleParams(scheme, argsMap);
		// If "contract" appears more than once, the last value wins: contract=A followed by
		// contract=B leaves B.
		for (NameValuePair pair : argsMap) {
			if ("contract".equals(pair.getName())) {
				contractNo = pair.getValue();
			}
		}
	}

	@Override
	public void execute(Context context) {
		if (UiHelper.isLoggedIn()) {
			Intent intent = new Intent(context, PayRequestActivity.class);
			if (context instanceof BaseActivity) {
				intent.putExtra("page_from", ((BaseActivity) context).getPageName());
			}
			// The key comes from PayRequestActivity.keys, so sender and receiver use the same
			// extra name.
			intent.putExtra(PayRequestActivity.keys.getContractNoKey(), contractNo);
			context.startActivity(intent);
		} else {
			Bundle params = new Bundle();
			if (context instanceof BaseActivity) {
				params.putString("page_from", ((BaseActivity) context).getPageName());
			}
			RouterManager.getInstance().navigateWithBundle("/biz_account_ui/login", params);
		}
	}
}
