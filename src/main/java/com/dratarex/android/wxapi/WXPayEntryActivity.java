/*
 * Receives WeChat payment results. onCreate and onNewIntent pass the intent to the SDK, which
 * calls onResp. A payment response is forwarded to PayRequestActivity or XuQiRequestActivity,
 * depending on whether its extData matches the pay key from WxPayManager, and the error code is
 * put under the result key.
 */
package com.dratarex.android.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.evrilin.android.common.utils.LogUtils;
import com.evrilin.android.loan.ui.activity.PayRequestActivity;
import com.evrilin.android.loan.ui.activity.XuQiRequestActivity;
import com.evrilin.android.loan.ui.payment.WxPayManager;
import com.evrilin.android.logic.config.AppConstants;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.dratarex.android.R;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler{

	private IWXAPI api;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.pay_result);
    	
		api = WXAPIFactory.createWXAPI(this, AppConstants.WECHAT_APP_ID);
        api.handleIntent(getIntent(), this);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// setIntent makes later getIntent calls return this newer intent and not the one that
		// first started the activity.
		setIntent(intent);
        api.handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq req) {}

	@Override
	public void onResp(BaseResp resp) {
		LogUtils.logInfo(WXPayEntryActivity.class, "onPayFinish, errCode = " + resp.errCode);

		// 微信支付结果
		if (resp.getType() == 5) {

			Intent intent = new Intent();
			// A match with the stored pay extData marks an ordinary payment; any other value is
			// sent to the renewal page.
			if (((PayResp) resp).extData.equals(WxPayManager.keys.getPayExtData())) {
				// 普通支付
				intent.putExtra("page_from", "wx");
				intent.setClass(this, PayRequestActivity.class);
			} else {
				// 续期支付
				intent.setClass(this, XuQiRequestActivity.class);
			}
			// With these flags an existing instance of the target in the back stack is reused, and
			// the activities above it are cleared.
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
			// The SDK error code goes under the result key so that the target page can decide the
			// outcome.
			intent.putExtra(WxPayManager.keys.getResultKey(), resp.errCode);

			startActivity(intent);
			finish();
		}
	}
}
