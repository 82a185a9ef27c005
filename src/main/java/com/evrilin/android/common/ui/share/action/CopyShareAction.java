/*
 * Puts the share link on the clipboard. isAvailable is always true, since no other app is needed.
 */
package com.evrilin.android.common.ui.share.action;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

import com.evrilin.android.common.ui.R;
import com.evrilin.android.common.ui.share.base.ShareAction;
import com.evrilin.android.common.ui.share.model.ShareModel;
import com.evrilin.android.common.ui.view.toast.ToastManager;

/**
 * 复制分享链接
 */
public class CopyShareAction extends ShareAction {

    public CopyShareAction(Context context, ShareModel model, String code) {
        super(context, model, code);
    }

    @Override
    public String getChannelName() {
        return "复制链接";
    }

    @Override
    public int getChannelIcon() {
        return R.drawable.share_copy;
    }

    @Override
    public boolean isAvailable() {
        return true;
    }

    @Override
    public void share() {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // The clip label is the title, and the clip text is the url alone, without the content.
        clipboard.setPrimaryClip(ClipData.newPlainText(model.title, model.url));
        // A "link copied" toast is the only confirmation the user gets.
        ToastManager.getInstance().show("链接已复制");
    }
}
