/*
 * Sends the same web-page share as the session action, but to the timeline scene. The parent's
 * share reads getScene, so only the scene, channel name and icon differ here.
 */
package com.evrilin.android.common.ui.share.action;

import android.content.Context;

import com.evrilin.android.common.ui.R;
import com.evrilin.android.common.ui.share.model.ShareModel;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;

/**
 * 分享网页到微信朋友圈
 */
public class WeChatTimelineShareAction extends WeChatSessionShareAction {

    public WeChatTimelineShareAction(Context context, ShareModel model, String code) {
        super(context, model, code);
    }

    @Override
    protected int getScene() {
        return SendMessageToWX.Req.WXSceneTimeline;
    }

    @Override
    public String getChannelName() {
        return "朋友圈";
    }

    @Override
    public int getChannelIcon() {
        return R.drawable.share_pengyou;
    }
}
