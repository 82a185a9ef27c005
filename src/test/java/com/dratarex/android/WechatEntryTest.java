package com.dratarex.android;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.os.Bundle;

import com.dratarex.android.config.TestMEntryApplication;
import com.dratarex.android.wxapi.WXEntryActivity;
import com.dratarex.stub.server.ApiServer;
import com.evrilin.android.common.api.config.AppSettings;
import com.evrilin.android.common.api.util.TokenStore;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** WeChat's answer reaches the app's wxapi entry and, through WechatAuthManager, the server. */
@RunWith(RobolectricTestRunner.class)
public class WechatEntryTest {

    @Test
    public void loginAnswerHandsItsCodeToTheListenerWhichBindsWechat() {
        Application app = RuntimeEnvironment.getApplication();
        ApiServer server = TestMEntryApplication.server();
        server.addUser("13800000001", "abc123");
        String[] tokens = server.signIn("13800000001");
        // The access token is both saved in TokenStore and set in AppSettings, the same pair
        // AccountScreens.signIn writes.
        TokenStore.saveTokens(app, tokens[0], tokens[1]);
        AppSettings.getInstance().setAccessToken(tokens[0]);

        SendAuth.Resp resp = new SendAuth.Resp();
        // An errCode of 0 is the opensdk's ERR_OK, so the answer is treated as a successful
        // authorisation carrying code.
        resp.errCode = 0;
        resp.code = "wx-auth-code";
        deliver(resp);

        for (int i = 0; i < 250 && !"PASSED".equals(server.authStatus("13800000001", "wechat")); i++) {
            AppLaunch.nextStarted(20);
        }
        assertEquals("PASSED", server.authStatus("13800000001", "wechat"));
    }

    @Test
    public void shareAnswerShowsItsToast() {
        SendMessageToWX.Resp resp = new SendMessageToWX.Resp();
        // A cancelled share must show the failure toast asserted below.
        resp.errCode = BaseResp.ErrCode.ERR_USER_CANCEL;
        deliver(resp);
        assertEquals("分享失败", ShadowToast.getTextOfLatestToast());
    }

    /**
     * WeChat answers through the opensdk's message channel (content, checksum) with its token
     * added, as an intent to <package>.wxapi.WXEntryActivity.
     */
    private static void deliver(BaseResp resp) {
        Application app = RuntimeEnvironment.getApplication();
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = app.getPackageName();
        args.targetClassName = WXEntryActivity.class.getName();
        args.bundle = bundle;
        MMessageActV2.send(app, args);
        // send records an activity start rather than running it; nextStarted(1000) takes that
        // intent back. The token extra is added before AppLaunch.open, so the activity sees it in
        // its starting intent.
        AppLaunch.open(AppLaunch.nextStarted(1000).putExtra("wx_token_key", "com.tencent.mm.openapi.token"));
    }
}
