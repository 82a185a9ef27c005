package com.evrilin.android;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.evrilin.android.common.api.config.AppSettings;
import com.evrilin.android.common.utils.AppInfoUtils;
import com.evrilin.android.common.utils.DeviceInfo;
import com.evrilin.android.common.utils.LogUtils;
import com.evrilin.android.common.utils.NetworkUtils;
import com.evrilin.android.common.utils.location.CacheManager;
import com.evrilin.android.network.AppListUtil;
import com.evrilin.android.network.CellInfoCollector;
import com.evrilin.android.network.EnvironmentCheck;
import com.evrilin.android.network.HardwareUtil;
import com.evrilin.android.network.SystemSettings;
import com.evrilin.android.network.WifiInfoCollector;
import com.evrilin.android.v2.AppSession;
import com.google.gson.Gson;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Callable;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Event (CP log) builder: an event name and its key/values, optionally enriched from the app's
 * own collectors, posted as one JSON object to the CP host (AppSettings.getSecret()) together with
 * the UserStore identity. Sending is asynchronous; each alias below is a form the screens call.
 */
public class EventTracker {
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    private static OkHttpClient client;

    private final String name;
    private final LinkedHashMap<String, Object> params = new LinkedHashMap<>();
    private long beginTime;

    private EventTracker(String name) {
        this.name = name;
    }

    public static EventTracker create(String name) {
        return new EventTracker(name);
    }

    public static EventTracker track(String name) {
        return create(name);
    }

    public static EventTracker event(String name) {
        return create(name);
    }

    public static EventTracker of(String name) {
        return create(name);
    }

    public static EventTracker obtain(String name) {
        return create(name);
    }

    public EventTracker put(String key, Object value) {
        params.put(key, value);
        return this;
    }

    public EventTracker param(String key, Object value) {
        return put(key, value);
    }

    public EventTracker addParam(String key, Object value) {
        return put(key, value);
    }

    public EventTracker putBussiness(String key, Object value) {
        return put(key, value);
    }

    public EventTracker params(Map<String, ?> map) {
        if (map != null) {
            params.putAll(map);
        }
        return this;
    }

    public EventTracker setParams(Map<String, ?> map) {
        return params(map);
    }

    public EventTracker putParams(Map<String, ?> map) {
        return params(map);
    }

    public EventTracker withParams(Map<String, ?> map) {
        return params(map);
    }

    public EventTracker addParams(Map<String, ?> map) {
        return params(map);
    }

    public EventTracker putExtras(Map<String, ?> map) {
        return params(map);
    }

    public EventTracker extra(Map<String, ?> map) {
        return params(map);
    }

    public EventTracker attach(Map<String, ?> map) {
        return params(map);
    }

    public EventTracker setBussiness(Map<String, ?> map) {
        return params(map);
    }

    /**
     * Starts the clock that getTime() reads, e.g. when a picker opens.
     */
    public EventTracker begin() {
        beginTime = System.currentTimeMillis();
        return this;
    }

    public EventTracker start() {
        return begin();
    }

    /**
     * Milliseconds since begin(), 0 if it was never called.
     */
    public long getTime() {
        return beginTime == 0 ? 0 : System.currentTimeMillis() - beginTime;
    }

    public EventTracker withUserInfo() {
        put("user_id", UserStore.getInstance().getUserId());
        return put("uuid", UserStore.getInstance().getUuid());
    }

    public EventTracker setUserInfo() {
        return withUserInfo();
    }

    public EventTracker withDeviceInfo() {
        final Context context = UserStore.getInstance().getContext();
        put("brand", Build.MANUFACTURER);
        put("model", DeviceInfo.getModel());
        put("os_version", DeviceInfo.getOsVersion());
        collect("cpu_cores", HardwareUtil::getCpuCoreCount);
        collect("total_memory", HardwareUtil::getTotalMemory);
        collect("is_root", () -> EnvironmentCheck.isRooted() ? 1 : 0);
        if (context != null) {
            collect("udid", () -> DeviceInfo.getUdid(context));
            collect("resolution", () -> DeviceInfo.getResolution(context));
            collect("storage", () -> HardwareUtil.getInternalStorageSize(context));
            collect("is_adb", () -> EnvironmentCheck.isAdbEnabled(context) ? 1 : 0);
            collect("brightness", () -> SystemSettings.getScreenBrightness(context));
            collect("volume", () -> SystemSettings.getSystemVolume(context));
        }
        return this;
    }

    public EventTracker withDevice() {
        return withDeviceInfo();
    }

    public EventTracker setDevice() {
        return withDeviceInfo();
    }

    public EventTracker withAppInfo() {
        final Context context = UserStore.getInstance().getContext();
        put("app_name", AppSettings.getInstance().getAppName());
        if (context != null) {
            collect("app_ver", () -> AppInfoUtils.getVersionName(context));
            collect("installed_apps", () -> AppListUtil.getInstalledApps(context));
            collect("running_apps", () -> AppListUtil.getRunningApps(context));
        }
        return this;
    }

    public EventTracker setAppInfo() {
        return withAppInfo();
    }

    /**
     * The last fix reported to UserStore, else the location cache's.
     */
    public EventTracker withLocation() {
        UserStore store = UserStore.getInstance();
        boolean known = !TextUtils.isEmpty(store.getLatitude());
        put("latitude", known ? store.getLatitude() : CacheManager.getInstance().getLatitude());
        return put("longitude", known ? store.getLongitude() : CacheManager.getInstance().getLongitude());
    }

    public EventTracker withLocationInfo() {
        return withLocation();
    }

    public EventTracker setLocation() {
        return withLocation();
    }

    public EventTracker withNetworkInfo() {
        final Context context = UserStore.getInstance().getContext();
        collect("ip", EnvironmentCheck::getIpAddress);
        if (context != null) {
            collect("net", () -> NetworkUtils.getNetworkType(context));
            collect("wifi", () -> WifiInfoCollector.currentWifi(context));
            collect("wifi_list", () -> WifiInfoCollector.scanWifi(context));
        }
        return this;
    }

    public EventTracker withNetwork() {
        return withNetworkInfo();
    }

    public EventTracker setNetwork() {
        return withNetworkInfo();
    }

    public EventTracker withSimInfo() {
        final Context context = UserStore.getInstance().getContext();
        if (context != null) {
            collect("operator", () -> NetworkUtils.getOperatorCode(context));
            collect("carrier", () -> NetworkUtils.getCarrierName(context));
            collect("sim_serial", () -> HardwareUtil.getSimSerialNumber(context));
            collect("cell", () -> {
                CellInfoCollector.collect(context);
                LinkedHashMap<String, Object> cell = new LinkedHashMap<>();
                cell.put("mcc", CellInfoCollector.mcc);
                cell.put("mnc", CellInfoCollector.mnc);
                cell.put("lac", CellInfoCollector.lac);
                cell.put("cid", CellInfoCollector.cid);
                cell.put("neighbors", CellInfoCollector.neighboringCells);
                return cell;
            });
        }
        return this;
    }

    public EventTracker withChannelInfo() {
        return put("channel", AppSettings.getInstance().getChannel());
    }

    public EventTracker withSession() {
        return put("session_id", AppSession.getSessionId());
    }

    public EventTracker withTimestamp() {
        return put("timestamp", System.currentTimeMillis());
    }

    public EventTracker withTime() {
        return withTimestamp();
    }

    public EventTracker setTimestamp() {
        return withTimestamp();
    }

    /**
     * The parameters every API request carries: app, channel, session and time.
     */
    public EventTracker setCommonParams() {
        put("app_name", AppSettings.getInstance().getAppName());
        withChannelInfo();
        withSession();
        return withTimestamp();
    }

    /**
     * Marks the response time now unless the caller gave one.
     */
    public EventTracker withResponse() {
        if (!params.containsKey("response_timestamp") || params.get("response_timestamp") == null) {
            put("response_timestamp", System.currentTimeMillis());
        }
        return this;
    }

    /**
     * Adds the request-to-response time when both timestamps are numbers.
     */
    public EventTracker withTiming() {
        Object request = params.get("request_timestamp");
        Object response = params.get("response_timestamp");
        if (request instanceof Number && response instanceof Number) {
            put("duration_time", ((Number) response).longValue() - ((Number) request).longValue());
        }
        return this;
    }

    /**
     * Fixes the event's time; send() can follow later.
     */
    public EventTracker build() {
        return withTimestamp();
    }

    public EventTracker prepare() {
        return build();
    }

    public void send() {
        String host = AppSettings.getInstance().getSecret();
        if (TextUtils.isEmpty(host)) {
            return;
        }
        LinkedHashMap<String, Object> body = new LinkedHashMap<>();
        body.put("event", name);
        body.put("uuid", UserStore.getInstance().getUuid());
        body.put("channel", UserStore.getInstance().getChannel());
        body.put("user_id", UserStore.getInstance().getUserId());
        body.put("time", System.currentTimeMillis());
        body.put("params", params);
        Request request = new Request.Builder().url(host)
                .post(RequestBody.create(JSON, new Gson().toJson(body))).build();
        getClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                LogUtils.logThrowable(EventTracker.class, e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                response.close();
            }
        });
    }

    public void report() {
        send();
    }

    public void track() {
        send();
    }

    public void commit() {
        send();
    }

    public void submit() {
        send();
    }

    private void collect(String key, Callable<Object> source) {
        try {
            put(key, source.call());
        } catch (Throwable e) {
            LogUtils.logThrowable(EventTracker.class, e);
        }
    }

    private static synchronized OkHttpClient getClient() {
        if (client == null) {
            client = new OkHttpClient();
        }
        return client;
    }
}
