/*
 * Launch screen that starts two independent RxJava chains from initPresenter. One runs the init
 * request through FetchInitOnSubscribe and writes the result into static AppConstants fields, or
 * writes the bundled defaults if the request fails. The other reads the guide-shown flag, waits
 * one second and calls proceedAfterInit. That method opens the guide on a first normal launch, or
 * otherwise routes to the main page with any push or external payload, and then reports a start
 * event. Nothing orders the two chains, so navigation does not wait for the init data.
 */
package com.dratarex.android.qdd.ui.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import com.evrilin.android.EventTracker;
import com.evrilin.android.common.api.model.ApiResponseObj;
import com.evrilin.android.common.api.model.TokenInvalidEvent;
import com.evrilin.android.common.ui.activity.BaseTranslucentActivity;
import com.evrilin.android.common.ui.base.RouterManager;
import com.evrilin.android.common.ui.view.apk.ApkUpdateManager;
import com.evrilin.android.common.utils.PreferenceUtils;
import com.evrilin.android.common.utils.rx.RxSchedulers;
import com.evrilin.android.logic.config.AppConstants;
import com.dratarex.android.R;
import com.dratarex.android.qdd.module.apk.ApkUpdateDialog;
import com.dratarex.android.qdd.module.apk.ApkUpdateNotification;
import com.dratarex.android.qdd.module.init.activity.GuideActivity;
import com.dratarex.android.qdd.module.init.api.InitApi;
import com.dratarex.android.qdd.module.init.model.InitModel;

import java.util.LinkedHashMap;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscriber;

public class SplashActivity extends BaseTranslucentActivity {

    /**
     * Created in initPresenter and read later by fetchInitData and onInitError, so it must exist
     * before either chain runs.
     */
    private InitApi initRepository;
    // 主线程Handler
    private Handler handler = new Handler();

    /**
     * 是否为推送启动
     */
    private boolean pushLaunched = false;
    /**
     * 是否为外部应用启动
     */
    private boolean externalLaunched = false;

    // ------------------------------------- override start -----------------------------------

    @Override
    public int getLayoutId() {
        return R.layout.activity_splash2;
    }

    /**
     * 本页忽略 token 失效事件
     */
    @Override
    public void onEventMainThread(TokenInvalidEvent event) {
    }

    /**
     * The repository is built before loadInitData because fetchInitData calls it as soon as the
     * chain is subscribed.
     */
    @Override
    public void initPresenter() {
        initRepository = new InitApi(this);
        // 以下请求主要获取一些应用初始化需要的数据或参数
        loadInitData();
        // 延迟1秒后决定跳转的页面
        startDelayedCheck();
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        final Intent intent = getIntent();
        // A nonzero result of the mask means this launch only brought an existing task to the
        // front, so the splash closes itself rather than start the flow again.
        if (intent != null && (intent.getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            // 当前任务已存在, 直接结束自己
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        // 按返回键时, 直接移动程序到后台
        moveTaskToBack(false);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A null token removes every pending callback and message posted to this handler.
        this.handler.removeCallbacksAndMessages(null);
    }

    // ------------------------------------- override end -----------------------------------

    /**
     * 延迟1秒后读取引导页是否已展示, 然后继续启动流程
     */
    private void startDelayedCheck() {

        // The flag value is held for 1000 ms before ProceedAction forwards it, which gives the
        // screen its minimum display time.
        Observable.create(VersionGuideOnSubscribe.getInstance())
                .delay(1000, TimeUnit.MILLISECONDS)
                .compose(RxSchedulers.ioToMain())
                .subscribe(ProceedAction.create(this));
    }

    /**
     * 加载初始化数据 InitModel
     */
    public void loadInitData() {

        // Both callbacks are supplied, so a failed request goes to onInitError and the defaults
        // are used.
        Observable.create(FetchInitOnSubscribe.create(this))
                .compose(RxSchedulers.ioToMain())
                .subscribe(InitSuccessAction.create(this), InitErrorAction.create(this));
    }

    /**
     * 请求初始化数据并发送给订阅者
     */
    void fetchInitData(Subscriber subscriber) {
        try {
            // If the subscriber has already gone, the request is skipped and nothing is emitted.
            if (!subscriber.isUnsubscribed()) {
                subscriber.onNext(initRepository.fetchInit());
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            // The exception reaches InitErrorAction and from there onInitError.
            subscriber.onError(ex);
        }
    }

    /**
     * 初始化请求成功, 处理返回的 InitModel
     */
    void onInitSuccess(Object o) {
        // Any other item, or a response whose data is null, is ignored, and the AppConstants
        // fields keep their earlier values.
        if (o != null && o instanceof ApiResponseObj) {
            ApiResponseObj responseObj = (ApiResponseObj) o;
            if (responseObj.data != null) {
                handleInitModel((InitModel) responseObj.data);
            }
        }
    }

    /**
     * 初始化请求失败, 使用默认的初始化数据
     */
    void onInitError(Throwable throwable) {
        try {
            // If loading or casting the defaults throws, the error is only printed and
            // AppConstants stays unchanged.
            handleInitModel((InitModel) initRepository.loadDefaultInit().data);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * 处理初始化数据
     */
    private void handleInitModel(InitModel initModel) {
        // These are global static fields, so screens that read them see whichever init data
        // arrived last.
        AppConstants.apiReportSwitch = initModel.api_report;
        AppConstants.userAgreementUrl = initModel.user_agree_url;
        AppConstants.agreementUrl = initModel.loan_agree_url;
        AppConstants.HELP_CENTER_URL = initModel.help_url;
        AppConstants.companyWebsiteUrl = initModel.about_us_url;
        AppConstants.INVITE_URL = initModel.share_activity_url;
        AppConstants.INVITE_SUBTITLE = initModel.share_activity_tips;
    }

    /**
     * 根据引导页是否已展示及启动来源, 跳转到引导页或主页面
     */
    void proceedAfterInit(Boolean versionGuideDisplayed) {

        // 设置应用更新的弹窗和通知
        ApkUpdateManager.getInstance().setListeners(new ApkUpdateDialog(), new ApkUpdateNotification());

        // Push data takes precedence: EXTERNAL_DATA is read only when PUSH_DATA is empty. For
        // example, with PUSH_DATA "x" and EXTERNAL_DATA "y", splashData is "x", pushLaunched is
        // true and externalLaunched stays false.
        String splashData = null;
        if (getIntent() != null) {
            splashData = getIntent().getStringExtra("PUSH_DATA");
            pushLaunched = !TextUtils.isEmpty(splashData);
            if (!pushLaunched) {
                splashData = getIntent().getStringExtra("EXTERNAL_DATA");
                externalLaunched = !TextUtils.isEmpty(splashData);
            }
        }
        // The guide is shown only when it has never been shown and the launch came from neither a
        // push nor an external app.
        if ( false == versionGuideDisplayed && !pushLaunched && !externalLaunched) {
            // 首次启动, 走到引导页
            PreferenceUtils.getInstance().putBoolean("VERSION_GUIDE_DISPLAYED_KEY", true);
            // The preference is written before leaving, so the next launch reads true and skips
            // the guide.
            startActivity(new Intent(this, GuideActivity.class));
            // false here becomes action_type 1 in the report.
            reportStartAction(false);
            finish();
        } else {
            Bundle bundle = new Bundle();
            // splashData is null when neither extra was set, and it is passed on as is.
            bundle.putString("SPLASH_DATA", splashData);
            RouterManager.getInstance().navigateAndFinish(this, "/biz_loan_ui/main", bundle);
            // true here becomes action_type 0.
            reportStartAction(true);
        }
    }

    private void reportStartAction(boolean actionFlag) {
        final LinkedHashMap<String, Object> data = new LinkedHashMap<>();
        // The value comes from the flags that proceedAfterInit sets, so this must run after those
        // flags are assigned.
        String resourceFrom = "0";//1-推送启动;4-外部启动;0-其他
        if (pushLaunched) {
            resourceFrom = "1";
        } else if (externalLaunched) {
            resourceFrom = "4";
        }
        data.put("resource_from", resourceFrom);
        // The flag is inverted: the main-page route reports 0 and the guide route reports 1.
        data.put("action_type", actionFlag ? 0 : 1);

        data.put("phone_brand", Build.MANUFACTURER);


        // Sends the act_start event with session, device, network, location and time context added
        // to the params.
        EventTracker.track("act_start")
                .addParams(data)
                .withSession()
                .withDevice()
                .withNetwork()
                .withLocation()
                .withTime()
                .send();
    }
}
