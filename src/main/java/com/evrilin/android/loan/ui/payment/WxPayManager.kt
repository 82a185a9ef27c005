/*
 * Runs a WeChat Pay repayment. submit asks WxPayPresenter to create an order, and onWxPayLoaded
 * turns the returned WXPayModel into a PayReq and sends it through the WeChat SDK. The outcome
 * returns either through handleIntent with a result code or, when the user comes back without one,
 * through refresh, which asks whether the payment finished. Both paths query the order again by
 * its trade number, and onWxPayResult reports the final state and returns to the main page.
 * awaitingResult and payModel are the state these callbacks share, and each stage is tracked with
 * its own event.
 */
package com.evrilin.android.loan.ui.payment

import android.app.Activity
import android.content.Context
import android.content.Intent
import com.evrilin.android.EventTracker
import com.evrilin.android.common.ui.base.RouterManager
import com.evrilin.android.common.ui.view.dialog.ActionListener
import com.evrilin.android.common.ui.view.dialog.PlusDialog
import com.evrilin.android.loan.logic.model.PayTypeModel
import com.evrilin.android.loan.logic.model.WXPayModel
import com.evrilin.android.loan.logic.async.WxPayPresenter
import com.evrilin.android.loan.logic.view.WxPayView
import com.evrilin.android.logic.config.AppConstants
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory

/**
 * 微信还款支付方式
 */
open class WxPayManager(context: Context, payTypeModel: PayTypeModel, contractNo: String, payMoney: String, payType: String) : PayBase(context, payTypeModel, contractNo, payMoney), WxPayView {

    /**
     * payExtData is the default extData sent with each request, and resultKey names the intent
     * extra that handleIntent reads.
     */
    companion object keys {

        var payExtData = "wx_pay_type"
        var xuQiTypeKey = "wx_xuqi_type"
        var resultKey = "wxPayResult"
    }

    // 临时标记，当跳转到微信后需要记录状态
    private var awaitingResult: Boolean = false
    // 微信支付下单参数
    private var payModel: WXPayModel? = null
    // 用于上报的时间存储
    private var requestTime: Long? = null
    /**
     * Created once per instance with the app's WeChat ID, the same ID written into every PayReq.
     */
    private val wxApi: IWXAPI = WXAPIFactory.createWXAPI(context, AppConstants.WECHAT_APP_ID)

    protected var payHelper = WxPayPresenter(context, this)

    /**
     * Used only to tag the tracked events with the payment type.
     */
    private val payMethod: String = payType

    /**
     * Stage 1 event, sent when order creation returns; a null msg is sent as an empty string.
     */
    private fun reportPayback1(requestTime: Long, responseTime: Long, success: Boolean, msg: String?) {
        EventTracker.create("act_wechat_payback_surepayback1")
                .params(mapOf("pay_type" to payMethod,
                        "request_timestamp" to requestTime,
                        "response_timestamp" to responseTime,
                        "result_type" to if (success) 1 else 0, // 1成功，0失败
                        "msg" to (msg ?: ""))).track()
    }

    /**
     * Stage 2 event, sent when the WeChat result intent arrives. Its timestamps run from sending
     * the request to receiving the intent.
     */
    private fun reportPayback2(requestTime: Long, responseTime: Long, success: Boolean, msg: String?) {
        EventTracker.create("act_wechat_payback_surepayback2")
                .params(mapOf("pay_type" to payMethod,
                        "request_timestamp" to requestTime,
                        "response_timestamp" to responseTime,
                        "result_type" to if (success) 1 else 0, // 1成功，0失败
                        "msg" to (msg ?: ""))).track()
    }

    /**
     * Stage 3 event, sent with the result of the order query.
     */
    private fun reportPayback3(requestTime: Long, responseTime: Long, success: Boolean, msg: String?) {
        EventTracker.create("act_wechat_payback_surepayback3")
                .params(mapOf("pay_type" to payMethod,
                        "request_timestamp" to requestTime,
                        "response_timestamp" to responseTime,
                        "result_type" to if (success) 1 else 0, // 1成功，0失败
                        "msg" to (msg ?: ""))).track()
    }

    override fun onWxPayLoaded(requestTimestamp: Long, responseTimestamp: Long, wxPayModel: WXPayModel) {
        // Stored first so that handleIntent or refresh can later query the order by its trade
        // number.
        payModel = wxPayModel
        val req = PayReq()
        req.appId = AppConstants.WECHAT_APP_ID // 应用ID
        req.partnerId = wxPayModel.partner_id // 商户号
        req.prepayId = wxPayModel.prepay_id // 预支付交易会话ID
        req.nonceStr = wxPayModel.nonce_str // 随机字符串
        req.timeStamp = wxPayModel.timestamp // 时间戳
        req.packageValue = wxPayModel.packages // 扩展字段
        req.sign = wxPayModel.sign // 签名
        req.extData = extData // 自定义数据
        try {
            // The send time is recorded before sendReq so stage 2 can measure the round trip.
            // awaitingResult is set only if sendReq did not throw, so a failed launch never
            // triggers the dialog in refresh.
            requestTime = System.currentTimeMillis()
            wxApi.sendReq(req)
            awaitingResult = true
        } catch (e: Exception) {
            showMessage(e.toString())
        }
        // Reported whether or not the send succeeded.
        reportPayback1(requestTimestamp, responseTimestamp, true, null)
    }

    override fun onWxPayError(requestTimestamp: Long, responseTimestamp: Long, msg: String) {
        showMessage(msg)
        reportPayback1(requestTimestamp, responseTimestamp, true, null)
    }

    override fun onWxPayResult(requestTimestamp: Long, responseTimestamp: Long, success: Boolean) {
        reportPayback3(requestTimestamp, responseTimestamp, success, null)
        // 返回主页
        RouterManager.getInstance().navigateWithFlags(context, "/biz_loan_ui/main", Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
    }

    override fun handleIntent(intent: Intent?) {
        if (intent != null) {
            // Cleared first so a following refresh does not also ask the user.
            awaitingResult = false
            // A missing extra reads as -1 and falls to the failure message. For example, 0 reloads
            // the order and -2 stays silent.
            val result = intent.getIntExtra(resultKey, -1)
            // If this instance never sent a request, requestTime is null and 0 is reported as the
            // start time.
            reportPayback2(requestTime ?: 0L, System.currentTimeMillis(), result == 0, null)
            when (result) {
                0 -> { // 成功，需要再加载一次接口
                    // Does nothing when payModel is null, because there is no trade number to
                    // query.
                    payModel?.run { payHelper.loadOrder(trade_no) }
                }
                -2 -> { // 不弹出提示
                    // do_nothing
                }
                else -> showMessage("微信还款失败，请重试")
            }
        } // intent 为空时不做处理
    }

    /**
     * Protected and mutable so subclasses can send their own custom data. It is read each time a
     * PayReq is built.
     */
    protected var extData: String = payExtData // 随支付请求传给微信SDK的自定义数据

    override fun submit() {
        payHelper.pay(contractNo, payMoney, false)
    }

    override fun refresh() {
        super.refresh()
        // The dialog appears at most once per sent request, because the flag is cleared before it
        // is shown. The cast requires context to be an Activity.
        if (awaitingResult) {
            awaitingResult = false
            PlusDialog.Builder(context as Activity)
                    .setMessage("是否支付完成？")
                    .setCancelText("未支付")
                    .setConfirmText("已支付")
                    .setActionListener(object : ActionListener {
                        // Choosing "not paid" leaves the order unqueried.
                        override fun onActinCancel() {
                            //do_nothing
                        }

                        override fun onAction() {
                            // 用户确认已支付后重新查询订单
                            payModel?.run { payHelper.loadOrder(trade_no) }
                        }

                    })
                    .build().show()
        }
    }

}
