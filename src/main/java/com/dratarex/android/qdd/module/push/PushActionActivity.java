/*
 * Handles a tapped push notification. It parses the PUSH_DATA extra back into a message, sends a
 * click event with the message number, and opens the message's target URL. The URL opens directly
 * when ActivityHolder reports enabled, otherwise through SplashActivity. The activity finishes at
 * the end of initViews in every case.
 */
package com.dratarex.android.qdd.module.push;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.evrilin.android.EventTracker;
import com.evrilin.android.common.ui.activity.BaseActivity;
import com.evrilin.android.common.ui.helper.LinkOpener;
import com.evrilin.android.common.utils.ActivityHolder;
import com.evrilin.android.loan.logic.model.MsgContentVO;
import com.dratarex.android.R;
import com.dratarex.android.qdd.ui.activity.SplashActivity;

import java.util.LinkedHashMap;

public class PushActionActivity extends BaseActivity {

    @Override
    public void initViews(Bundle savedInstanceState) {

        setPageName("page_push");

        if (getIntent() != null) {
            MsgContentVO msg = PushMessageUtil.parseMessage(getIntent().getStringExtra("PUSH_DATA"));

            EventTracker tracker = EventTracker.create("act_push_msg_click");
            LinkedHashMap<String, Object> params = new LinkedHashMap<>();
            // A missing or unparsable payload still sends the click event, with an empty msg_id.
            params.put("msg_id", msg != null ? msg.msg_no : "");
            tracker.withParams(params).send();

            String url = msg != null ? msg.target_url : "";
            // With no URL nothing is opened, and the activity simply finishes.
            if (!TextUtils.isEmpty(url)) {

                if (ActivityHolder.getInstance().isEnabled()) {
                    LinkOpener.openLink(this, url);
                } else {
                    openSplash(url);
                }
            }
        }
        finish();
    }

    private void openSplash(String url) {
        Intent intent = new Intent(this, SplashActivity.class);
        // Under the same key, this extra carries only the URL, not the JSON payload that the
        // notification put there.
        intent.putExtra("PUSH_DATA", url);
        startActivity(intent);
    }

    @Override
    public void initPresenter() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.empty_activity_layout;
    }

}
