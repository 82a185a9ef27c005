/*
 * URL action for logout: it clears cookies through UiHelper, then posts a RefreshEvent to EventBus
 * subscribers. Parameters go straight to UrlAction.
 */
package com.evrilin.android.account.ui.handler;

import android.content.Context;

import com.evrilin.android.common.h5.action.UrlAction;
import com.evrilin.android.common.ui.helper.UiHelper;
import com.evrilin.android.common.utils.event.EventBus;
import com.evrilin.android.logic.event.RefreshEvent;

import java.util.List;

import org.apache.http.NameValuePair;

public class LogoutUrlHandler extends UrlAction {
    @Override
    public void execute(Context context) {
        // The cookies are cleared before the event is posted.
        UiHelper.clearCookies();
        EventBus.getInstance().post(new RefreshEvent());
    }

    @Override
    public void handleParams(String url, List<NameValuePair> params) {
        super.handleParams(url, params);
    }


}
