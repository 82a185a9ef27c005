/*
 * Reads channel data packed into an APK's signing block and turns it into a ChannelInfo. getRaw
 * asks PayloadReader for the payload under one fixed id and decodes it as UTF-8. getMap parses
 * that text as a JSON object into a string map. get then splits the "channel" entry from the
 * remaining extras.
 */
package com.evrilin.android.common.utils.channel;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public final class ChannelReader {
    public static final String CHANNEL_KEY = "channel";

    public static String getRaw(File apk) {
        // A null result means the archive had no readable signing block or no entry under this id,
        // and getRaw then returns null.
        byte[] value = PayloadReader.get(apk, 1903654775);
        if (value != null) {
            try {
                return new String(value, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Returns null when there is no payload or the JSON fails to parse, so callers cannot tell
     * those two cases apart.
     */
    public static Map<String, String> getMap(File apk) {
        Map<String, String> map = null;
        try {
            String content = getRaw(apk);
            if (content != null) {
                JSONObject json = new JSONObject(content);
                Iterator iter = json.keys();
                Map<String, String> values = new HashMap<String, String>();
                while (iter.hasNext()) {
                    String key = iter.next().toString();
                    values.put(key, json.getString(key));
                }
                map = values;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return map;
    }

    public static ChannelInfo get(File apk) {
        Map<String, String> map = getMap(apk);
        ChannelInfo channelInfo;
        if (map == null) {
            channelInfo = null;
        } else {
            String channel = map.get(CHANNEL_KEY);
            // The key is taken out so the extras map keeps only the other keys, and the channel
            // passed on is null if the key was absent.
            map.remove(CHANNEL_KEY);
            channelInfo = new ChannelInfo(channel, map);
        }
        return channelInfo;
    }

    private ChannelReader() {
    }
}
