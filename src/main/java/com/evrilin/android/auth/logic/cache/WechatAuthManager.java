/*
 * Drives WeChat authorization through the open SDK and the server login that follows. init
 * registers the app and builds the code listener. startAuth checks the installed app and its API
 * level, stores the result listener and sends an auth request. The CodeCallback returned by
 * getCodeListener takes the SDK's code result, exchanges the code through AuthApi on an RxJava
 * pipeline and reports to the stored result listener.
 */
package com.evrilin.android.auth.logic.cache;

import android.content.Context;

import com.evrilin.android.auth.logic.api.AuthApi;
import com.evrilin.android.common.api.model.BaseApiResponse;
import com.evrilin.android.common.ui.view.toast.ToastManager;
import com.evrilin.android.common.utils.LogUtils;
import com.evrilin.android.common.utils.rx.RxSchedulers;
import com.evrilin.android.logic.config.AppConstants;
import com.tencent.mm.opensdk.constants.Build;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import rx.Observable;
import rx.Subscriber;

public class WechatAuthManager {

    /**
     * Eagerly created singleton. wxApi and codeListener stay null until init runs.
     */
    private static WechatAuthManager INSTANCE = new WechatAuthManager();

    private IWXAPI wxApi;
    //  微信授权回调结果接口
    private ResultListener resultListener;
    //  接受微信授权code的监听器
    private CodeListener codeListener;

    /**
     * Epoch milliseconds, where -1 means the step was not reached in the current attempt. The
     * getters turn -1 into a single space.
     */
    private long requestTime;
    private long responseTime;
    private long startTime;
    private long endTime;

    private WechatAuthManager() {
    }

    public static WechatAuthManager getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        wxApi = WXAPIFactory.createWXAPI(context, AppConstants.WECHAT_APP_ID, false);
        wxApi.registerApp(AppConstants.WECHAT_APP_ID);

        codeListener = new CodeCallback(context);
    }

    public void startAuth(Context context, final ResultListener resultListener, final ErrorListener errorListener) {
        // Each attempt resets the other three times to -1, so a failure before the request reports
        // them as unset.
        startTime = System.currentTimeMillis();
        requestTime = -1;
        endTime = -1;
        responseTime = -1;
        try {
            // An exception from the install check is handled like a missing app: error listener,
            // toast and early return.
            if (null != wxApi && !wxApi.isWXAppInstalled()) {
                endTime = System.currentTimeMillis();
                if (null != errorListener) {
                    errorListener.onError("用户未安装微信");
                }
                ToastManager.getInstance().showError("请先安装并登录微信");
                return;
            }
        } catch (Exception e) {
            LogUtils.logThrowable(WechatAuthManager.class, e);
            endTime = System.currentTimeMillis();
            if (null != errorListener) {
                //  这个是出现异常
                errorListener.onError("用户未安装微信");
            }
            ToastManager.getInstance().showError("请先安装并登录微信");
            return;
        }

        // The client's supported API level must be at least the SDK's Build.SDK_INT. A lower value
        // ends the attempt as too old.
        if (null != wxApi && wxApi.getWXAppSupportAPI() < Build.SDK_INT) {
            endTime = System.currentTimeMillis();
            if (null != errorListener) {
                errorListener.onError("用户微信版本过低");
            }
            ToastManager.getInstance().showError("您的微信客户端版本太低, 请升级");
            return;
        }

        // Stored only after both checks pass, so an early exit leaves the previous listener in
        // place. Later code results report to whichever listener was stored last.
        this.resultListener = resultListener;

        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo,snsapi_friend,snsapi_message";
        req.state = "none";
        try {
            // A failure in sendReq is only logged, so no listener hears about it.
            wxApi.sendReq(req);
        } catch (Exception e) {
            LogUtils.logError(WechatAuthManager.class, e.toString());
        }
    }

    public CodeListener getCodeListener() {
        return codeListener;
    }

    public String getRequestTimestamp() {
        return requestTime == -1 ? " " : "" + requestTime;
    }

    public String getResponseTimestamp() {
        return responseTime == -1 ? " " : "" + responseTime;
    }

    public String getStartTimestamp() {
        return startTime == -1 ? " " : "" + startTime;
    }

    public String getEndTimestamp() {
        return endTime == -1 ? " " : "" + endTime;
    }

    public interface ResultListener {
        //  成功回调
        void onSuccess();
        //  失败回调
        void onFailure(int errCode, String msg);
    }

    public interface ErrorListener {
        void onError(String message);
    }

    /**
     * requestCode is passed through unchanged to ResultListener.onFailure as its error code.
     */
    public interface CodeListener {
        void onCode(boolean isSuccess, String authCode, int requestCode);
    }

    class CodeCallback implements CodeListener {

        private final Context context;

        CodeCallback(Context context) {
            this.context = context;
        }

        @Override
        public void onCode(boolean isSuccess, String authCode, final int requestCode) {
            LogUtils.logInfo(WechatAuthManager.class, "WXGetCodeLisener code = " + authCode);

            // On success, the code is exchanged using the schedulers from
            // RxSchedulers.applySchedulers, with SuccessAction and ErrorAction bound to this
            // callback and the request code.
            if (isSuccess) {
                Observable.create(CodeFetchSubscribe.create(this, context, authCode))
                        .compose(RxSchedulers.applySchedulers())
                        .subscribe(SuccessAction.create(this, requestCode), ErrorAction.create(this, requestCode));

            } else {
                // No server call happens on this path, so request and response times stay -1.
                endTime = System.currentTimeMillis();
                ToastManager.getInstance().show("微信绑定失败");
                if (null != resultListener) {
                    resultListener.onFailure(requestCode, "");
                }
            }
        }

        /**
         * Records requestTime before the blocking loginWechat call. A thrown exception becomes
         * onError, and onCompleted is not called.
         */
        void fetchCode(Context context, String authCode, Subscriber subscriber) {
            try {
                requestTime = System.currentTimeMillis();
                AuthApi authApi = new AuthApi(context);
                BaseApiResponse apiResponse = authApi.loginWechat(authCode);

                subscriber.onNext(apiResponse);

            } catch (Exception e) {
                subscriber.onError(e);

            }
        }

        /**
         * The message starts as the fixed failure text and is replaced by the response msg
         * whenever a response exists. For example, code "1" with msg "x" toasts "x" and calls
         * onFailure(requestCode, "x").
         */
        void handleResponse(int requestCode, BaseApiResponse baseApiResponse) {
            String message = "微信绑定失败";
            responseTime = System.currentTimeMillis();
            endTime = System.currentTimeMillis();
            if (null != baseApiResponse) {
                message = baseApiResponse.msg;

                if ("0".equals(baseApiResponse.code)) {
                    ToastManager.getInstance().show("微信绑定成功");
                    if (null != resultListener) {
                        resultListener.onSuccess();
                        return;
                    }
                }
            }

            ToastManager.getInstance().show(message);
            if (null != resultListener) {
                resultListener.onFailure(requestCode, message);
            }
        }

        /**
         * Unlike handleResponse, which passes the server text, errors report an empty message.
         */
        void handleError(int requestCode, Throwable throwable) {
            responseTime = System.currentTimeMillis();
            endTime = System.currentTimeMillis();
            ToastManager.getInstance().show("微信绑定失败");
            if (null != resultListener) {
                resultListener.onFailure(requestCode, "");
            }
        }

    }
}
