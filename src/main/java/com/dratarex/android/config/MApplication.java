/*
 * Runs app startup as a Tinker application-like delegate. onBaseContextAttached installs MultiDex
 * and Tinker, then onCreate stores the Application in a static field and calls initAll. initAll
 * works in a fixed order: utilities and preferences first, then the channel, debug and
 * main-process flags, which later steps read, then network settings, reporting, crash reporting,
 * push and business modules. Most SDK and module setup runs only in the main process. initUtils,
 * initBaseInfo, initApiConfig and initCpLog run in every process.
 */
package com.dratarex.android.config;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.StrictMode;
import android.support.multidex.MultiDex;

import cn.tongdun.android.shell.FMAgent;
import cn.tongdun.android.shell.exception.FMException;

import com.evrilin.android.EventTracker;
import com.evrilin.android.UserStore;
import com.evrilin.android.account.ui.init.LoginH5Registrar;
import com.evrilin.android.auth.logic.cache.AuthManager;
import com.evrilin.android.auth.logic.cache.WechatAuthManager;
import com.evrilin.android.auth.ui.init.AuthInitializer;
import com.evrilin.android.common.api.HttpExecutor;
import com.evrilin.android.common.api.util.TokenStore;
import com.evrilin.android.common.api.config.AppSettings;
import com.evrilin.android.common.h5.config.H5Settings;
import com.evrilin.android.common.h5.webview.X5WebViewManager;
import com.evrilin.android.common.ui.module.BizModule;
import com.evrilin.android.common.ui.base.RouterManager;
import com.evrilin.android.common.ui.view.toast.ToastManager;
import com.evrilin.android.common.utils.AppInfoUtils;
import com.evrilin.android.common.utils.DebugSwitch;
import com.evrilin.android.common.utils.DeviceInfo;
import com.evrilin.android.common.utils.ImageLoader;
import com.evrilin.android.common.utils.LogUtils;
import com.evrilin.android.common.utils.NetworkUtils;
import com.evrilin.android.common.utils.PreferenceUtils;
import com.evrilin.android.common.utils.cplog.CpLogger;
import com.evrilin.android.common.utils.channel.ChannelUtils;
import com.evrilin.android.loan.logic.lifecycle.ForegroundTracker;
import com.evrilin.android.loan.ui.LoanModule;
import com.evrilin.android.logic.config.AppConstants;
import com.evrilin.android.logic.operator.switches.SwitchManager;
import com.evrilin.android.setting.init.FeedbackPageRegistrar;
import com.evrilin.android.setting.service.CustomerServiceManager;
import com.evrilin.android.v2.AppSession;
import com.igexin.sdk.PushManager;
import com.tencent.bugly.Bugly;
import com.tencent.bugly.BuglyStrategy;
import com.tencent.bugly.beta.Beta;
import com.tencent.bugly.crashreport.CrashReport;
import com.tencent.tinker.loader.app.DefaultApplicationLike;
import com.dratarex.android.R;
import com.dratarex.android.qdd.module.push.GIntentService;
import com.dratarex.android.qdd.module.push.GPushService;
import com.dratarex.android.qdd.module.push.PushRegistrar;
import com.mitator.android.auth.navigator.LoanAuthNavigator;

import java.util.ArrayList;
import java.util.List;

import rx.plugins.RxJavaErrorHandler;
import rx.plugins.RxJavaPlugins;

public class MApplication extends DefaultApplicationLike {
    /**
     * Set in onCreate before initAll, so getAppContext returns null until onCreate has run.
     */
    private static Application globalContext;

    /**
     * Modules are initialised in insertion order by initBizApplication, and only in the main
     * process.
     */
    private static List<BizModule> applications = new ArrayList<>();

    static {
        applications.add(new LoginH5Registrar());
        applications.add(new AuthInitializer());
        applications.add(new LoanModule());
        applications.add(new FeedbackPageRegistrar());
    }

    /**
     * channel, uuid, isDebug and isMainProcess are filled by initBaseInfo and read by every later
     * init step.
     */
    private String channel;
    private String uuid;
    private boolean isDebug;
    private boolean isMainProcess;

    public MApplication(Application application, int tinkerFlags, boolean tinkerLoadVerifyFlag, long applicationStartElapsedTime, long applicationStartMillisTime, Intent tinkerResultIntent) {
        super(application, tinkerFlags, tinkerLoadVerifyFlag, applicationStartElapsedTime, applicationStartMillisTime, tinkerResultIntent);
    }

    public static Application getAppContext() {
        return globalContext;
    }

    /**
     * 初始化路由管理
     */
    private void initARouterManager() {
        RouterManager.getInstance().init(getAppContext());
    }

    /**
     * 初始化全部组件
     */
    private void initAll() {
        // initUtils runs first so PreferenceUtils has its context before initBaseInfo and
        // initApiConfig read saved flags from it.
        initUtils();

        // initBaseInfo must come before initApiConfig, because the API settings use channel and
        // isDebug.
        initBaseInfo();
        initApiConfig();

        // initCpLog is not gated by process, so UserStore and AppSession are set up in every
        // process.
        initCpLog();
        initBugly();

        initPush();

        // The web view, the switch refresh and the TongDun agent are started only in the main
        // process.
        if (isMainProcess) {
            X5WebViewManager.getInstance().init(getAppContext());
            SwitchManager.getInstance().refresh(getAppContext());
            initTongDun();
        }

        initBizApplication();
        initBizConstant();
        initNtChat();

        initSns();
    }

    private void initApiConfig() {
        // The chained setters below fill AppSettings first. The later block then overwrites the
        // app key, API host and secret with the host chosen for debug or HTTPS.
        AppSettings.getInstance().setDebug(isDebug);
        AppSettings.getInstance()
                .setVersion(AppInfoUtils.getVersionName(getAppContext()))
                .setAppKey(Constants.HTTPS_HOST)
                .setSecret(Constants.CP_HOST)
                .setAppName(Constants.APP_NAME)
                .setBaseUrl(Constants.REST_URL_PREFIX)
                .setApiHost(Constants.HTTPS_HOST)
                .setChannel(channel)
                .setUdid(DeviceInfo.getUdid(getAppContext()))
                .setRes(DeviceInfo.getResolution(getAppContext()))
                .setDinfo(DeviceInfo.getDeviceSignature())
                .setNet(NetworkUtils.getNetworkType(getAppContext()))
                .setAccessToken(TokenStore.getAccessToken(getAppContext()))
                .setSp(NetworkUtils.getOperatorCode(getAppContext()))
                .setAllowedHosts(Constants.API_REPORT_SET);

        // PRE_HTTPS defaults to true when it was never saved, so a release build picks HTTPS_HOST
        // unless the flag was stored as false.
        boolean preHttps = PreferenceUtils.getInstance().getBoolean("PRE_HTTPS", true);

        boolean preDev = PreferenceUtils.getInstance().getBoolean("PRE_DEV", false);
        if (preDev) {
        }

        // Test mode is always off here, whatever PRE_DEV holds.
        AppSettings.getInstance().setTestMode(false);

        String appKey;
        String secret;

        // Example: on a debuggable build the app key is HTTP_HOST. On a release build with
        // PRE_HTTPS false it is also HTTP_HOST. The secret is CP_HOST in every case.
        if (isDebug) {
            appKey = Constants.HTTP_HOST;
            secret = Constants.CP_HOST;
        } else {
            appKey = preHttps ? Constants.HTTPS_HOST : Constants.HTTP_HOST;
            secret = Constants.CP_HOST;
        }

        // The same chosen host is used as both the app key and the API host.
        AppSettings.getInstance().setAppKey(appKey);
        AppSettings.getInstance().setApiHost(appKey);
        AppSettings.getInstance().setSecret(secret); // cp

        // The HTTP layer calls this logger to decide whether to report a request and, if so, to
        // send it as an act_api_report event.
        HttpExecutor.sharedSettings = new CpLogger() {
            @Override
            public boolean isSwitchOpen() {
                // Reporting is on only when apiReportSwitch equals 1. Any other value turns it
                // off.
                return AppConstants.apiReportSwitch == 1;
            }

            @Override
            public void sendCpLog(Context context, String requestUrl, String url, long timestamp1, long timestamp2,
                                  int size, String code, String message) {
                // The url argument, not requestUrl, is recorded as api_name, together with the
                // request and response timestamps.
                EventTracker
                        .create("act_api_report")
                        .put("request_timestamp", timestamp1)
                        .put("response_timestamp", timestamp2)
                        .put("api_name", url)
                        .put("code", code)
                        .put("http_code", size)
                        .put("status", message)
                        .send();
            }
        };
    }

    private void initBaseInfo() {
        // The local variable holds only the saved PRE_DEBUG flag. The field below combines it with
        // whether the app is debuggable.
        boolean isDebug = PreferenceUtils.getInstance().getBoolean("PRE_DEBUG", false);
        channel = ChannelUtils.getChannel(getAppContext());
        uuid = DeviceInfo.getUdid(getAppContext());
        // Example: a non-debuggable build with PRE_DEBUG saved as true still gets isDebug true,
        // which turns on StrictMode and the development-device flag.
        this.isDebug = DeviceInfo.isDebuggable(getAppContext()) || isDebug;
        isMainProcess = AppInfoUtils.isMainProcess(getAppContext());

        DebugSwitch.setFlag(this.isDebug);
        // StrictMode logs every detected thread and VM violation, only in debug mode.
        if (this.isDebug) {
            StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder().detectAll().penaltyLog().build());
            StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().detectAll().penaltyLog().build());
            StrictMode.enableDefaults();
        }
    }

    /**
     * The router is set up before the modules so their init calls can rely on it.
     */
    private void initBizApplication() {
        if (isMainProcess) {
            initARouterManager();
            for (BizModule application : applications) {
                // Null entries in the list are skipped instead of failing startup.
                if (application != null) {
                    application.init(getAppContext());
                }
            }
        }
    }

    /**
     * 对全局常量的配置
     */
    private void initBizConstant() {
        // Copies hosts, ids and string resources into the shared AppConstants fields, which other
        // modules read, and does so only in the main process.
        if (isMainProcess) {
            AppConstants.testEnvEnabled = false;

            AppConstants.gitCode = "1c6d48b";

            AppConstants.APP_KEY_HTTP = Constants.HTTP_HOST;
            AppConstants.APP_KEY_HTTPS = Constants.HTTPS_HOST;
            AppConstants.SECRET = Constants.CP_HOST;
            AppConstants.DEV_APP_KEY_HTTP = Constants.HTTP_HOST_DEV;
            AppConstants.DEV_APP_KEY_HTTPS = Constants.HTTPS_HOST_DEV;
            AppConstants.DEV_SECRET = Constants.CP_HOST_DEV;

            AppConstants.WECHAT_APP_ID = Constants.WX_APP_ID;

            AppConstants.companyName = getAppContext().getString(R.string.company_name);
            AppConstants.companyFullName = getAppContext().getString(R.string.company_full_name);
            AppConstants.aboutLogoRes = R.drawable.about_logo;
            AppConstants.appName = getAppContext().getString(R.string.app_name);
            AppConstants.appNameShort = getAppContext().getString(R.string.app_name_short);
            AppConstants.appDescription = getAppContext().getString(R.string.app_description);
            AppConstants.customServiceSiteId = Constants.CUSTOM_SERVICE_SITE_ID;
            AppConstants.customServiceSdkKey = Constants.CUSTOM_SERVICE_SDK_KEY;
            AppConstants.customPhoneNum = Constants.CUSTOM_PHONE_NUM;
            AppConstants.customPhoneNumWithLine = Constants.CUSTOM_PHONE_NUM_WITH_LINE;
            AppConstants.NTALKER_GROUP_NAME = getAppContext().getString(R.string.ntalker_group_name);
            AppConstants.CHAT_NAME_PREFIX = getAppContext().getString(R.string.chat_name_prefix);

            AppConstants.officialAccountId = Constants.APP_OFFICAL_ACCOUNT;
            AppConstants.officialAccountName = getAppContext().getString(R.string.official_account_name);
            AppConstants.customServiceSettingId = Constants.CUSTOM_SERVICE_SETTING_ID;

            H5Settings.scheme = getAppContext().getString(R.string.h5_scheme);

            // The handler is registered under the key "crawl" in AuthManager.
            LoanAuthNavigator authNavigator = new LoanAuthNavigator();
            AuthManager.getInstance().registerHandler("crawl", authNavigator);
        }
    }

    private void initBugly() {
        if (isMainProcess) {
            // The user id and user data are set before Bugly.init so the first reports carry them.
            CrashReport.setUserId(uuid);
            CrashReport.putUserData(getAppContext(), "gitCode", "1c6d48b");
            CrashReport.putUserData(getAppContext(), "uuid", uuid);
            BuglyStrategy strategy = new BuglyStrategy();
            strategy.setAppChannel(channel);
            // The Beta flags below turn on hotfix patches, automatic patch download and apply, and
            // a restart prompt for the user.
            Bugly.init(getAppContext(), Constants.BUGLY_ID, true, strategy);
            Beta.enableHotfix = true;
            Beta.canAutoDownloadPatch = true;
            Beta.canAutoPatch = true;
            Beta.canNotifyUserRestart = true;

            // Marks the device as a development device only when isDebug is true.
            if (isDebug){
                Bugly.setIsDevelopmentDevice(getApplication(), true);
            }
        }
    }

    private void initCpLog() {
        // UserStore is initialised with the context before its setters run. USER_ID falls back to
        // an empty string when none is saved.
        UserStore.getInstance().init(getAppContext());
        UserStore.getInstance()
                .setChannel(channel)
                .setUuid(DeviceInfo.getAndroidUuid(getAppContext()).toString())
                .setUserId(PreferenceUtils.getInstance().getString("USER_ID", ""));

        AppSession.init(getAppContext());
    }

    private void initNtChat() {
        if (isMainProcess) {
            CustomerServiceManager.getInstance().initSdk(getAppContext());

        }
    }

    private void initPush() {
        if (isMainProcess) {
            // The push SDK is started with GPushService and then routes messages to
            // GIntentService. PushRegistrar is initialised afterwards.
            PushManager.getInstance().initialize(getAppContext(), GPushService.class);
            PushManager.getInstance().registerPushIntentService(getAppContext(), GIntentService.class);
            PushRegistrar.getInstance().init(getAppContext());
        }
    }

    private void initRxJava() {
        // Installs a global RxJava error handler whose handleError does nothing. RxJavaPlugins
        // accepts only one registration, so this runs first in initUtils.
        RxJavaPlugins.getInstance().registerErrorHandler(new RxJavaErrorHandler() {
            @Override
            public void handleError(Throwable e) {
            }
        });
    }

    private void initSns() {
        if (isMainProcess) {
            WechatAuthManager.getInstance().init(getAppContext());
        }
    }

    private void initTongDun() {
        try {
            // An FMException is caught and printed, so a failed agent start does not stop the rest
            // of initAll.
            FMAgent.init(getAppContext(), "production");
        } catch (FMException e) {
            e.printStackTrace();
        }
    }

    private void initUtils() {
        initRxJava();

        ForegroundTracker.init(getAppContext());
        ImageLoader.initFresco(getAppContext());

        ToastManager.getInstance().init(getAppContext());
        // Preferences are opened under the package name as the store name.
        PreferenceUtils.getInstance().init(getAppContext(), getAppContext().getPackageName());
    }

    @Override
    public void onBaseContextAttached(Context base) {
        super.onBaseContextAttached(base);
        // MultiDex is installed first so classes in secondary dex files can load. Tinker is
        // installed on this delegate after that.
        MultiDex.install(base);
        Beta.installTinker(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The static context must be set before initAll, because every init step reads
        // getAppContext.
        globalContext = getApplication();
        initAll();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        // On low memory the image cache is cleared and an error-level log line is written.
        ImageLoader.clearImageCache();
        LogUtils.logError(getClass(), "alert! onLowMemory");
    }

}
