/*
 * Shares to QQ with a plain-text ACTION_SEND intent addressed to an installed QQ package,
 * preferring the full client over the lite one. Availability comes from ShareUtils.isQqInstalled.
 * The target of share comes from this class's own package lookup in getTargetPackage.
 */
package com.evrilin.android.common.ui.share.action;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.evrilin.android.common.ui.R;
import com.evrilin.android.common.ui.share.base.ShareAction;
import com.evrilin.android.common.ui.share.model.ShareModel;
import com.evrilin.android.common.ui.share.util.ShareUtils;

/**
 * 通过 QQ 应用的分享入口把标题、内容和链接发给 QQ 好友
 */
public class QQFriendShareAction extends ShareAction {

    public QQFriendShareAction(Context context, ShareModel model, String code) {
        super(context, model, code);
    }

    // 接收分享的应用包名，没有安装时为 null
    protected String getTargetPackage() {
        // The array order sets the preference: the first installed package wins.
        for (String pkg : new String[]{"com.tencent.mobileqq", "com.tencent.qqlite"}) {
            if (isInstalled(pkg)) {
                return pkg;
            }
        }
        return null;
    }

    protected boolean isInstalled(String pkg) {
        try {
            // Any installed version counts. NameNotFoundException means the package is absent.
            context.getPackageManager().getPackageInfo(pkg, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    @Override
    public String getChannelName() {
        return "QQ好友";
    }

    @Override
    public int getChannelIcon() {
        return R.drawable.share_qq;
    }

    @Override
    public boolean isAvailable() {
        return ShareUtils.isQqInstalled(context);
    }

    @Override
    public void share() {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        // A null package leaves the intent open to any app that handles text/plain.
        intent.setPackage(getTargetPackage());
        intent.putExtra(Intent.EXTRA_SUBJECT, model.title);
        // Title, content and url each go on their own line of the shared text, while the subject
        // carries the title alone.
        intent.putExtra(Intent.EXTRA_TEXT, model.title + "\n" + model.content + "\n" + model.url);
        // NEW_TASK lets the intent start from a context that is not an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
