/*
 * Activity that the WeChat open SDK calls back with login and share results. onCreate registers
 * the app and passes the launching intent to the SDK, which calls onReq or onResp on this
 * instance. A login response is turned into a success flag, an auth code and the raw error code,
 * and these go to the code listener held by WechatAuthManager. A share response only shows a
 * toast. Either way the activity finishes once the response has been handled.
 */
package com.dratarex.android.wxapi;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import com.evrilin.android.auth.logic.cache.WechatAuthManager;
import com.evrilin.android.common.ui.view.toast.ToastManager;
import com.evrilin.android.common.utils.LogUtils;
import com.evrilin.android.logic.config.AppConstants;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    //IWXAPI 是第三方app和微信通信的openapi接口
    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = WXAPIFactory.createWXAPI(this, AppConstants.WECHAT_APP_ID, false);
        api.registerApp(AppConstants.WECHAT_APP_ID);
        // This activity is passed as the handler, so any response in the intent arrives in onResp.
        api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onDestroy() {
        // api is assigned in onCreate; this undoes its registerApp and detaches the SDK before the
        // activity goes away.
        if (api != null) {
            api.unregisterApp();
            api.detach();
        }
        super.onDestroy();
    }

    @Override
    public void onReq(BaseReq req) {
        // Requests are only read here; every type falls through to default and nothing is done
        // with them.
        final int type = req.getType();

        switch (type) {
            default:
                break;
        }
    }

    @Override
    public void onResp(BaseResp resp) {
        // These defaults mean failure with no code unless the ERR_OK branch below changes them.
        String authCode = null;
        boolean success = false;
        try {
            LogUtils.logInfo(WXEntryActivity.class, "onResp entry");
            if (resp != null) {
                if (resp instanceof SendAuth.Resp) { //登录
                    LogUtils.logInfo(WXEntryActivity.class, "response code = " + resp.errCode);
                    // The raw error code is kept so the listener can tell a cancel from a denial.
                    int code = resp.errCode;
                    switch (resp.errCode) {

                        case BaseResp.ErrCode.ERR_OK: //用户同意
                            LogUtils.logInfo(WXEntryActivity.class, "success");
                            if (resp instanceof SendAuth.Resp) {
                                SendAuth.Resp rep = (SendAuth.Resp) resp;
                                // Success also needs a registered listener and a non-empty code;
                                // an empty code with ERR_OK is still reported as a failure.
                                if (WechatAuthManager.getInstance().getCodeListener() != null && !TextUtils.isEmpty(rep.code)) {
                                    success = true;
                                    authCode = rep.code;
                                }
                            }
                            break;
                        case BaseResp.ErrCode.ERR_USER_CANCEL: //用户拒绝
                        case BaseResp.ErrCode.ERR_AUTH_DENIED: //认证被否决
                        default:
                            LogUtils.logInfo(WXEntryActivity.class, "failed");
                            break;
                    }
                    // Every login response reaches the listener, including cancels. For example, a
                    // user cancel gives onCode(false, null, ERR_USER_CANCEL).
                    WechatAuthManager.getInstance().getCodeListener().onCode(success, authCode, code);
                } else if (resp instanceof SendMessageToWX.Resp) { //分享
                    LogUtils.logInfo(WXEntryActivity.class, "SendMessageToWX response code = " + resp.errCode);
                    // Only ERR_OK shows the success toast; a cancel, a denial and any other code
                    // all show the failure toast.
                    switch (resp.errCode) {
                        case BaseResp.ErrCode.ERR_OK: //分享成功
                            ToastManager.getInstance().show("分享成功");
                            LogUtils.logInfo(WXEntryActivity.class, "SendMessageToWX share success");
                            break;
                        case BaseResp.ErrCode.ERR_USER_CANCEL: //用户取消分享
                            ToastManager.getInstance().show("分享失败");
                            LogUtils.logInfo(WXEntryActivity.class, "SendMessageToWX share user cancel");
                            break;
                        case BaseResp.ErrCode.ERR_AUTH_DENIED:
                        default:
                            ToastManager.getInstance().show("分享失败");
                            LogUtils.logInfo(WXEntryActivity.class, "SendMessageToWX share failed");
                            break;
                    }
                }
            }
        } catch (Exception e) {
            // An exception is only logged, and the activity still finishes below.
            LogUtils.logThrowable(getClass(), e);
        }
        // The activity finishes after every response, whether or not its type was handled.
        finish();
    }
}
