/*
 * Takes the code query parameter from an H5 URL and, when executed inside a BaseActivity, passes
 * it to fillAuthCode.
 */
package com.evrilin.android.auth.ui.h5;

import android.content.Context;
import android.text.TextUtils;

import com.evrilin.android.common.h5.action.UrlAction;
import com.evrilin.android.common.ui.activity.BaseActivity;

import java.util.List;

import org.apache.http.NameValuePair;

public class AuthCodeH5Handler extends UrlAction {

    /**
     * Set by handleParams; when several code parameters appear, the last one wins.
     */
    String authCode;
    @Override
    public void execute(Context context) {
        // Nothing happens for other contexts or when no non-empty code was parsed.
        if (context instanceof BaseActivity && !TextUtils.isEmpty(authCode)) {
            ((BaseActivity)context).fillAuthCode(authCode);
        }
    }

    @Override
    public void handleParams(String url, List<NameValuePair> params) {
        super.handleParams(url, params);

        for (NameValuePair param:params) {
            if ("code".equals(param.getName())) {
                this.authCode = param.getValue();
            }
        }
    }
}
