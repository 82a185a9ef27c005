/*
 * Opens the loan record list for a logged-in user, or otherwise routes to the login page. In both
 * branches the calling page's name is passed along when the context is a BaseActivity, so the next
 * screen can tell where it was opened from.
 */
package com.evrilin.android.loan.ui.action;

import android.content.Context;
import android.os.Bundle;

import com.evrilin.android.common.h5.action.UrlAction;
import com.evrilin.android.common.ui.activity.BaseActivity;
import com.evrilin.android.common.ui.base.RouterManager;
import com.evrilin.android.common.ui.helper.UiHelper;
import com.evrilin.android.loan.ui.activity.LoanRecordActivity;

import java.util.List;

import org.apache.http.NameValuePair;

public class LoanRecordAction extends UrlAction {

	@Override
	public void handleParams(String scheme, List<NameValuePair> argsMap) {
		super.handleParams(scheme, argsMap);
	}

	@Override
	public void execute(Context context) {
		if (UiHelper.isLoggedIn()) {
			// Stays null for a context that is not a BaseActivity, and open still receives that
			// null.
			String pageFrom = null;
			if (context instanceof BaseActivity) {
				pageFrom = ((BaseActivity) context).getPageName();
			}
			LoanRecordActivity.Companion.open(pageFrom);
		} else {
			// The login route gets the page name under "page_from"; with a context that is not a
			// BaseActivity the bundle stays empty.
			Bundle params = new Bundle();
			if (context instanceof BaseActivity) {
				params.putString("page_from", ((BaseActivity) context).getPageName());
			}
			RouterManager.getInstance().navigateWithBundle("/biz_account_ui/login", params);
		}
	}

}
