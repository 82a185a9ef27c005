/*
 * Finds the distribution channel of the running app by reading the installed APK file through
 * ChannelReader. It falls back to a fixed official channel when the file is missing, no channel is
 * found, the channel is empty, or any exception is thrown and logged.
 */
package com.evrilin.android.common.utils.channel;

import android.content.Context;
import android.text.TextUtils;

import com.evrilin.android.common.utils.LogUtils;

import java.io.File;

public class ChannelUtils {

    private static final String OFFICIAL_CHANNEL = "CA001";

    public static String getChannel(final Context context) {
        ChannelInfo channelInfo = null;
        try {
            File f = new File(context.getPackageResourcePath());
            if (null != f && f.exists()) {
                channelInfo = ChannelReader.get(f);
            }
            if (null != channelInfo && !TextUtils.isEmpty(channelInfo.getChannel())) {
                return channelInfo.getChannel();
            }
        } catch (Exception e) {
            LogUtils.logThrowable(ChannelUtils.class, e);
        }
        return OFFICIAL_CHANNEL;
    }
}
