/*
 * Shares the model's url, title and content as a web page through the WeChat Open SDK, sent to a
 * chat session. Subclasses send to another scene by overriding getScene, which share reads on
 * every call.
 */
package com.evrilin.android.common.ui.share.action;

import android.content.Context;

import com.evrilin.android.common.ui.R;
import com.evrilin.android.common.ui.share.base.ShareAction;
import com.evrilin.android.common.ui.share.model.ShareModel;
import com.evrilin.android.logic.config.AppConstants;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 分享网页给微信好友
 */
public class WeChatSessionShareAction extends ShareAction {
    private IWXAPI api;

    public WeChatSessionShareAction(Context context, ShareModel model, String code) {
        super(context, model, code);
        // The API object is created once per action with the app id, then reused by isAvailable,
        // share and release.
        api = WXAPIFactory.createWXAPI(context, AppConstants.WECHAT_APP_ID);
    }

    protected int getScene() {
        return SendMessageToWX.Req.WXSceneSession;
    }

    @Override
    public String getChannelName() {
        return "微信好友";
    }

    @Override
    public int getChannelIcon() {
        return R.drawable.share_weixin;
    }

    @Override
    public boolean isAvailable() {
        return api.isWXAppInstalled();
    }

    @Override
    public void share() {
        WXWebpageObject page = new WXWebpageObject();
        page.webpageUrl = model.url;
        WXMediaMessage message = new WXMediaMessage(page);
        message.title = model.title;
        message.description = model.content;
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The transaction tag is the prefix plus the current millisecond time, so requests sent in
        // different milliseconds get different tags.
        req.transaction = "webpage" + System.currentTimeMillis();
        req.message = message;
        req.scene = getScene();
        // Registration is repeated right before every send rather than done once in the
        // constructor.
        api.registerApp(AppConstants.WECHAT_APP_ID);
        api.sendReq(req);
    }

    @Override
    public void release() {
        super.release();
        // The SDK object is detached after the base class drops the context.
        api.detach();
    }
}
