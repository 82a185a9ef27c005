/*
 * Base for one share channel. It holds the context, content model and code given at construction,
 * and leaves the name, icon, availability check and the share itself to subclasses.
 */
package com.evrilin.android.common.ui.share.base;

import android.content.Context;

import com.evrilin.android.common.ui.share.model.ShareModel;
import com.evrilin.android.common.ui.view.toast.ToastManager;

/**
 * 一个分享渠道：名称、图标、能否分享、分享
 */
public abstract class ShareAction {
    protected Context context;
    protected ShareModel model;
    protected String code;

    public ShareAction(Context context, ShareModel model, String code) {
        this.context = context;
        this.model = model;
        this.code = code;
    }

    public abstract String getChannelName();

    public abstract int getChannelIcon();

    public abstract boolean isAvailable();

    public abstract void share();

    public void showUnavailableTip() {
        // The toast text is the fixed prefix followed by the subclass's channel name.
        ToastManager.getInstance().show("未安装" + getChannelName() + "应用");
    }

    public void release() {
        // Only the context reference is dropped; subclasses holding more override this and call
        // it.
        context = null;
    }
}
