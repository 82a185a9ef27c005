/*
 * Shares to the app installed under package com.qzone. It reuses the parent class's sharing flow
 * and changes only the target package, channel name and icon. The channel counts as available only
 * when that package is installed, because getTargetPackage returns null otherwise.
 */
package com.evrilin.android.common.ui.share.action;

import android.content.Context;

import com.evrilin.android.common.ui.R;
import com.evrilin.android.common.ui.share.model.ShareModel;

/**
 * 通过 QQ 空间应用的分享入口分享到 QQ 空间
 */
public class QQZoneShareAction extends QQFriendShareAction {

    public QQZoneShareAction(Context context, ShareModel model, String code) {
        super(context, model, code);
    }

    @Override
    protected String getTargetPackage() {
        return isInstalled("com.qzone") ? "com.qzone" : null;
    }

    @Override
    public String getChannelName() {
        return "QQ空间";
    }

    @Override
    public int getChannelIcon() {
        return R.drawable.share_qzone;
    }

    @Override
    public boolean isAvailable() {
        return getTargetPackage() != null;
    }
}
