/*
 * H5 action that starts FeedBackActivity from the given context with a plain intent carrying no
 * extras. Parameter handling is left entirely to the parent class.
 */
package com.evrilin.android.setting.h5;

import android.content.Context;
import android.content.Intent;

import com.evrilin.android.common.h5.action.UrlAction;
import com.evrilin.android.setting.activity.FeedBackActivity;

import java.util.List;

import org.apache.http.NameValuePair;

public class FeedbackH5Handler extends UrlAction {

    @Override
    public void execute(Context context) {
        Intent intent = new Intent(context, FeedBackActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void handleParams(String s, List<NameValuePair> list) {
        super.handleParams(s, list);
    }
}
