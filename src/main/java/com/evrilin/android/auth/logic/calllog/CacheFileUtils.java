package com.evrilin.android.auth.logic.calllog;

import android.content.Context;

import com.evrilin.android.auth.logic.model.AuthStatusModel;
import com.evrilin.android.common.utils.LogUtils;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Files of the identity auth (card sides, liveness images and delta), kept in the app's cache.
 */
public class CacheFileUtils {
    private static final String[] IMAGE_NAMES = {"id_card_front", "id_card_rear", "living_body_best", "delta",
            "image_action1", "image_action2", "image_action3", "image_action4", "image_action5", "image_env"};

    public static File getCacheFile(Context context, String name) {
        File dir = new File(context.getCacheDir(), "auth");
        dir.mkdirs();
        return new File(dir, name);
    }

    public static void writeTextFile(String text, File file) {
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(text == null ? new byte[0] : text.getBytes("UTF-8"));
        } catch (Exception e) {
            LogUtils.logThrowable(CacheFileUtils.class, e);
        }
    }

    /**
     * A step with no status model is a new one; otherwise the server's editable flag decides.
     */
    public static boolean isEditable(AuthStatusModel model) {
        return model == null || model.editable == 1;
    }

    public static void clearCachedImages(Context context) {
        for (String name : IMAGE_NAMES) {
            getCacheFile(context, name).delete();
        }
    }

    /**
     * Keeps the first and last four characters, e.g. "110101199001011234" -> "1101**********1234".
     */
    public static String maskString(String value) {
        if (value == null || value.length() <= 8) {
            return value;
        }
        StringBuilder builder = new StringBuilder(value.substring(0, 4));
        for (int i = 4; i < value.length() - 4; i++) {
            builder.append('*');
        }
        return builder.append(value.substring(value.length() - 4)).toString();
    }
}
