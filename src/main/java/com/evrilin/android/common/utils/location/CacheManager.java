/*
 * Caches the device's province and coordinates from a Baidu LocationClient and hands them to
 * callbacks. init must run first: it configures WGS84 coordinates with caching disabled, registers
 * the LocationReceiver and starts the client. Each result goes to handleLocation, which stores a
 * successful fix as strings, runs and drops every queued callback, then either retries or stops.
 * addCallback answers at once when a full fix is cached and queues otherwise. lock guards the
 * callback list and the cached values in the methods that take it.
 */
package com.evrilin.android.common.utils.location;

import android.content.Context;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.evrilin.android.common.utils.LogUtils;

import java.util.ArrayList;
import java.util.Iterator;

public class CacheManager {

    /**
     * Created eagerly, but it can do nothing until init supplies a context.
     */
    private static CacheManager instance = new CacheManager();

    private LocationClient locationClient;
    private LocationReceiver listener;
    private String province;
    private String latitude;
    private String longitude;
    private Object lock = new Object();
    private Context context;
    /**
     * Callbacks waiting for the next result. The list is emptied after every notification, so each
     * registered callback runs at most once.
     */
    private ArrayList<CacheManager.LocationCallback> callbacks = new ArrayList();
    /**
     * Counts failed results. Success never resets it; only clearAll does.
     */
    private int retryCount = 0;

    private CacheManager(){

    }

    public static CacheManager getInstance() {
        return instance;
    }

    public void init(final Context context){
        this.context = context;
        locationClient = new LocationClient(context);
        listener = new LocationReceiver();
        // The listener is registered before start so that the first result reaches handleLocation.
        locationClient.registerLocationListener(listener);
        LocationClientOption locationClientOption = new LocationClientOption();
        locationClientOption.setCoorType("WGS84");
        locationClientOption.disableCache(true);
        locationClientOption.setPriority(2);
        locationClient.setLocOption(locationClientOption);
        locationClient.start();
    }

    public void addCallback(CacheManager.LocationCallback locationCallback) {
        synchronized(this.lock) {
            // All three values must be present. A callback that is answered here runs on the
            // caller's thread while the lock is held.
            if(this.province != null && this.latitude != null && this.longitude != null) {
                locationCallback.onLocation(this.province, this.latitude, this.longitude);
            } else {
                this.callbacks.add(locationCallback);
            }
        }

    }

    public void requestLocation(){
        try {
            // Does nothing before init, after release, or once the client has been stopped.
            if (locationClient != null && locationClient.isStarted()) {
                locationClient.requestLocation();
            }
        } catch (Throwable throwable) {
            LogUtils.logErrorWithThrowable(CacheManager.class, "start lbs error", throwable);
        }
    }

    public void removeCallback(CacheManager.LocationCallback locationCallback) {
        synchronized(this.lock) {
            this.callbacks.remove(locationCallback);
        }

    }

    public void stopLocation(){
        try {
            if(this.locationClient != null) {
                this.locationClient.stop();
            }
        } catch (Throwable throwable) {
            LogUtils.logErrorWithThrowable(CacheManager.class, "stop lbs error", throwable);
        }
    }

    /**
     * Runs on failures as well, so waiting callbacks can receive nulls when no fix has succeeded
     * yet, or the values from an earlier fix.
     */
    public void notifyCallbacks() {
        synchronized(this.lock) {
            Iterator iterator = this.callbacks.iterator();

            while(iterator.hasNext()) {
                CacheManager.LocationCallback locationCallback = (CacheManager.LocationCallback)iterator.next();
                if(locationCallback != null) {
                    locationCallback.onLocation(this.province, this.latitude, this.longitude);
                }
            }

            this.callbacks.clear();
        }
    }

    /**
     * Forgets the cached fix, its failure count and every waiting callback.
     */
    public void clearAll(Context context) {
        // Takes the same lock as addCallback, so a callback is never answered with values that are
        // only partly cleared.
        synchronized(this.lock) {
            this.province = null;
            this.latitude = null;
            this.longitude = null;
            this.retryCount = 0;
            this.callbacks.clear();
        }
    }

    /**
     * Stops locating and lets the client go; init starts it again.
     */
    public void release() {
        // Stops the client before unregistering it, then drops the client, so requestLocation and
        // stopLocation do nothing until init runs again.
        stopLocation();
        if (locationClient != null) {
            locationClient.unRegisterLocationListener(listener);
            locationClient = null;
        }
    }

    /**
     * Read without the lock, and null until the first successful fix.
     */
    public String getLatitude(){
        return latitude;
    }

    public String getLongitude(){
        return longitude;
    }

    public interface LocationCallback {
        void onLocation(String province, String latitude, String longitude);
    }

    public class LocationReceiver implements BDLocationListener {

        private void handleLocation(BDLocation bdLocation) {
            boolean success = false;
            if(bdLocation != null) {
                try {
                    // Only the listed location types count as success; every other type is logged
                    // as a failure.
                    switch(bdLocation.getLocType()) {
                        case 61:
                        case 65:
                        case 66:
                        case 161:
                            LogUtils.logInfo(CacheManager.class, "LocationListener onReceiveLocation success");
                            CacheManager.this.province = bdLocation.getProvince();
                            CacheManager.this.latitude = String.valueOf(bdLocation.getLatitude());
                            CacheManager.this.longitude = String.valueOf(bdLocation.getLongitude());
                            success = true;
                            break;
                        default:
                            LogUtils.logInfo(CacheManager.class, "LocationListener onReceiveLocation failed");
                    }

                    // Called after both success and failure, so waiting callbacks are never left
                    // queued by a failed fix.
                    CacheManager.this.notifyCallbacks();
                } catch (Exception e) {
                    LogUtils.logErrorWithThrowable(CacheManager.class, "onReceiveLocation error", e);
                }
            }

            // A null location also counts as a failure.
            if(!success) {
                ++CacheManager.this.retryCount;
            }

            // Retry only after a failure and while fewer than three failures occurred; otherwise stop.
            if(!success && (success || CacheManager.this.retryCount < 3)) {
                // For example, the first and second failures trigger a retry, and the third stops
                // the client. A success also stops it, because the condition needs success to be
                // false.
                CacheManager.this.requestLocation();
            } else {
                CacheManager.this.stopLocation();
            }

        }

        @Override
        public void onReceiveLocation(BDLocation bdLocation) {
            this.handleLocation(bdLocation);
        }

        /**
         * Hotspot connection messages are ignored.
         */
        @Override
        public void onConnectHotSpotMessage(String message, int connectType) {
        }
    }

}
