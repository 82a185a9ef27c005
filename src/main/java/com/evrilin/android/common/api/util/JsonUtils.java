/*
 * Thin wrappers around Gson and org.json that convert between JSON text and objects, plus a reader
 * that turns a whole InputStream into a string. Each call creates a new Gson instance, and null
 * input gives null output instead of an exception.
 */
package com.evrilin.android.common.api.util;

import com.google.gson.Gson;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Type;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonUtils {

    /**
     * Input is trimmed first.
     */
    public static <T> T fromJson(String json, Class<T> cls) {
        T result = (json == null) ? null : new Gson().fromJson(json.trim(), cls) ;
        return result ;
    }

    /**
     * Same as the Class overload but takes a Type, which generic targets such as a list of a model
     * class need.
     */
    public static <T> T fromJson(String json, Type type) {
        return json == null ? null : (new Gson()).fromJson(json.trim(), type) ;
    }

    /**
     * Reads to the end of the stream in 1024-byte chunks and decodes with the platform default
     * charset; on an IOException it returns "" even if some bytes were read.
     */
    public static String readStream(InputStream is) {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        int len;
        String result = "";
        try {
            while ((len = is.read(buffer, 0, buffer.length)) != -1) {
                bos.write(buffer, 0, len);
            }
            result = new String(bos.toByteArray());
        } catch (IOException e) {
            e.printStackTrace();
        }
        return result;
    }

    public static String toJson(Object obj) {
        return obj == null ? null : new Gson().toJson(obj) ;
    }

    /**
     * Returns null for null or "" input; otherwise one Gson-mapped item per array element, each of
     * which must be a JSON object, e.g. [{"a":1},{"a":2}] gives two items.
     */
    public static <T> ArrayList<T> fromJsonArray(String json, Class<T> cls) throws JSONException {
        ArrayList<T> ts = null;
        if (null != json && !"".equals(json)) {
            Gson gson = new Gson();
            ts = new ArrayList<T>();
            JSONArray array = new JSONArray(json.trim());
            for (int i = 0, j = array.length(); i < j; ++i) {
                JSONObject object = (JSONObject)array.get(i);
                if (object != null) {
                    T type = gson.fromJson(object.toString(), cls);
                    ts.add(type);
                }
            }
        }
        return ts;
    }
}
