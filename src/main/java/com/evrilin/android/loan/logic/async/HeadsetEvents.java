package com.evrilin.android.loan.logic.async;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.net.ConnectivityManager;

import com.evrilin.android.UserStore;
import com.evrilin.android.common.utils.LogUtils;
import com.evrilin.android.common.utils.location.CacheManager;
import com.evrilin.android.loan.logic.lifecycle.ForegroundTracker;
import com.evrilin.android.loan.logic.receiver.BatteryInfoBroadcastReceiver;
import com.evrilin.android.loan.logic.receiver.HeadsetPlugReceiver;
import com.evrilin.android.loan.logic.receiver.NetworkConnectChangedReceiver;
import com.evrilin.android.loan.logic.receiver.UnlockRceiver;
import com.evrilin.android.network.SystemSettings;

/**
 * The constructor registers four broadcast receivers, three motion-sensor listeners, a foreground
 * listener and a location callback. unregisterAll undoes the receivers, sensor listeners and
 * foreground listener, and must run while the same activity is still valid.
 */
public class HeadsetEvents implements CacheManager.LocationCallback, ForegroundTracker.ForegroundListener {


    private Activity activity;
    private HeadsetListener listener;

    private Sensor gyroscopeSensor;
    private Sensor accelerometerSensor;
    private Sensor gravitySensor;

    private HeadsetPlugReceiver headsetReceiver;
    private NetworkConnectChangedReceiver networkReceiver;
    private BatteryInfoBroadcastReceiver batteryReceiver;
    protected SensorManager sensorManager;
    private UnlockRceiver unlockReceiver;


    public HeadsetEvents(Activity activity, HeadsetListener listener) {
        this.activity = activity;
        this.listener = listener;

        // Sensors come first. Any exception there is logged inside registerSensors, so the
        // receivers below are still registered.
        registerSensors();

        ForegroundTracker.getInstance(activity).addListener(this);

        registerHeadsetReceiver();
        registerNetworkReceiver();
        registerBatteryReceiver();
        registerUnlockReceiver();

        CacheManager.getInstance().addCallback(this);
    }

    private void registerUnlockReceiver() {
        unlockReceiver = new UnlockRceiver(listener);

        IntentFilter filter = new IntentFilter();
        // Delivered when the keyguard is dismissed after the device wakes.
        filter.addAction("android.intent.action.USER_PRESENT");

        activity.registerReceiver(unlockReceiver, filter);

    }

    /**
     * 注册耳机插入广播接受者
     */
    private void registerHeadsetReceiver() {
        headsetReceiver = new HeadsetPlugReceiver(listener);

        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_HEADSET_PLUG);

        activity.registerReceiver(headsetReceiver, filter);
    }


    /**
     * 注册网络状态改变广播接受者
     */
    private void registerNetworkReceiver() {
        networkReceiver = new NetworkConnectChangedReceiver(listener);

        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);

        activity.registerReceiver(networkReceiver, filter);

    }


    /**
     * 注册电池电量改变广播接受者
     */
    private void registerBatteryReceiver() {
        batteryReceiver = new BatteryInfoBroadcastReceiver();

        // ACTION_BATTERY_CHANGED is sticky, so registering also delivers the current battery state
        // at once.
        IntentFilter filter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);

        activity.registerReceiver(batteryReceiver, filter);
    }




    /**
     * 注册陀螺仪、加速度和重力感应器
     */
    private void registerSensors(){
        // A missing sensor writes "0,0,0" to its key instead of registering a listener. A present
        // sensor overwrites its key on every event. Key A holds gyroscope values, B gravity and C
        // accelerometer.
        try{

            sensorManager = (SensorManager) activity.getSystemService(Context.SENSOR_SERVICE);
            // 获得陀螺仪、加速度和重力感应器
            gyroscopeSensor = sensorManager.getDefaultSensor(Sensor.TYPE_GYROSCOPE);
            accelerometerSensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
            gravitySensor = sensorManager.getDefaultSensor(Sensor.TYPE_GRAVITY);

            // 注册监听器
            if (gyroscopeSensor == null) {
                SystemSettings.channelKeyA = "0,0,0";
            } else {
                sensorManager.registerListener(gyroscopeListener, gyroscopeSensor, SensorManager.SENSOR_DELAY_NORMAL);
            }

            if (accelerometerSensor == null) {
                SystemSettings.channelKeyC = "0,0,0";
            } else {
                sensorManager.registerListener(accelerometerListener, accelerometerSensor, SensorManager.SENSOR_DELAY_NORMAL);
            }

            if (gravitySensor == null) {
                SystemSettings.channelKeyB = "0,0,0";
            } else {
                sensorManager.registerListener(gravityListener, gravitySensor, SensorManager.SENSOR_DELAY_NORMAL);
            }

        }catch (Exception e){
            LogUtils.logThrowable(HeadsetEvents.class, e);
        }

    }


    /**
     * Field initializers run before the constructor body, so all three listeners exist when
     * registerSensors uses them. Each keeps only the latest x, y and z, joined by commas, for
     * example 0.1,9.8,0.0. Events with fewer than three values are ignored.
     */
    SensorEventListener accelerometerListener = new SensorEventListener() {

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {
        }

        @Override
        public void onSensorChanged(SensorEvent event) {
            if (event != null) {
                float values[] = event.values;

                if (values != null && values.length >= 3) {

                    SystemSettings.channelKeyC = values[0] + "," + values[1] + "," + values[2];
                }
            }
        }
    };

    /**
     * Writes gravity readings to channelKeyB.
     */
    SensorEventListener gravityListener = new SensorEventListener() {

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {
        }

        @Override
        public void onSensorChanged(SensorEvent event) {
            if (event != null) {
                float values[] = event.values;

                if (values != null && values.length >= 3) {
                    SystemSettings.channelKeyB = values[0] + "," + values[1] + "," + values[2];
                }
            }
        }
    };

    /**
     * Writes gyroscope readings to channelKeyA.
     */
    SensorEventListener gyroscopeListener = new SensorEventListener() {

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {
        }

        @Override
        public void onSensorChanged(SensorEvent event) {
            if (event != null) {
                float values[] = event.values;

                if (values != null && values.length >= 3) {
                    SystemSettings.channelKeyA = values[0] + "," + values[1] + "," + values[2];
                }
            }
        }
    };


    /**
     * Everything sits inside one try. unregisterReceiver throws IllegalArgumentException for a
     * receiver that is not registered, and then every later step is skipped and the exception is
     * only logged.
     */
    public void unregisterAll() {
        try{


            ForegroundTracker.getInstance(activity).removeListener(this);

            if (batteryReceiver != null) {
                activity.unregisterReceiver(batteryReceiver);
            }

            if (headsetReceiver != null) {
                activity.unregisterReceiver(headsetReceiver);
            }

            if (unlockReceiver != null) {
                activity.unregisterReceiver(unlockReceiver);
            }

            if (networkReceiver != null) {
                activity.unregisterReceiver(networkReceiver);
            }




            if (sensorManager != null) {
                if (gyroscopeListener != null) {
                    sensorManager.unregisterListener(gyroscopeListener);
                }

                if (gravitySensor != null) {
                    sensorManager.unregisterListener(gravityListener);
                }

                if (accelerometerSensor != null) {
                    sensorManager.unregisterListener(accelerometerListener);
                }
            }


        } catch (Exception e) {
            LogUtils.logThrowable(HeadsetEvents.class, e);
        }
    }

    @Override
    public void onLocation(String locProvince, String locCity, String locAddr) {
        UserStore.getInstance().setCellInfo(locCity, locAddr);
    }



    /**
     * Coming to the foreground calls onHeadsetStateChanged(true) and then onHeadsetPlugged, in
     * that order. Going to the background mirrors this with false and onHeadsetUnplugged.
     */
    @Override
    public void onBecameForeground() {

        if (listener != null) {
            listener.onHeadsetStateChanged(true);
            listener.onHeadsetPlugged();
        }

    }

    @Override
    public void onBecameBackground() {
        if (listener != null) {
            listener.onHeadsetStateChanged(false);
            listener.onHeadsetUnplugged();
        }

    }


    /**
     * The same listener is also handed to the headset, network and unlock receivers.
     */
    public interface HeadsetListener {
        void onHeadsetStateChanged(boolean active);

        void onHeadsetPlugged();

        void onHeadsetUnplugged();


        void onNetworkChanged();

        void onBatteryChanged();

        void onUserUnlocked();
    }

}
