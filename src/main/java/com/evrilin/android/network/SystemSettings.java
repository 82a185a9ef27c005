/*
 * Reads two live system values, screen brightness and system-stream volume. It also exposes three
 * public static string fields that carry no logic of their own.
 */
package com.evrilin.android.network;

import android.content.ContentResolver;
import android.content.Context;
import android.media.AudioManager;
import android.provider.Settings;

import com.evrilin.android.common.utils.LogUtils;

/*
 * 系统设置
 * 实时音量、实时亮度
 */
public class SystemSettings {
	public static String channelKeyA;
	public static String channelKeyB;
	public static String channelKeyC;
	//实时亮度
	public static int getScreenBrightness(Context context){
		// Falls back to 0 if the brightness setting is absent. Otherwise it is the raw setting
		// value, commonly in the range 0 to 255.
		int value = 0;
		ContentResolver cr = context.getContentResolver();
		try {
			value = Settings.System.getInt(cr, Settings.System.SCREEN_BRIGHTNESS);
		} catch (Settings.SettingNotFoundException e) {
			LogUtils.logError(SystemSettings.class, e.toString());
		}
		return value;
	}
	//实时音量
	public static int getSystemVolume(Context context) {
		AudioManager am = (AudioManager)context.getSystemService(Context.AUDIO_SERVICE);
		// This is a step index for the system stream, not a percentage, so its scale depends on
		// the device.
		int value=am.getStreamVolume(AudioManager.STREAM_SYSTEM);  //当前音量
		return value;
	}
}
