/*
 * Module whose init registers FeedbackH5Handler in H5Registry under the name "feedbackPage", so
 * that H5 action name opens the feedback screen.
 */
package com.evrilin.android.setting.init;

import android.content.Context;

import com.evrilin.android.common.h5.registry.H5Registry;
import com.evrilin.android.common.ui.module.BizModule;
import com.evrilin.android.setting.h5.FeedbackH5Handler;

public class FeedbackPageRegistrar extends BizModule {

    private void registerFeedbackPage() {
        H5Registry.getInstance().register("feedbackPage", FeedbackH5Handler.class);
    }

    @Override
    public void init(Context app) {
        registerFeedbackPage();
    }
}
