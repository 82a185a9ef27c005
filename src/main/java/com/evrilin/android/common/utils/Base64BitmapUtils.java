/*
 * Converts a Base64 string to a Bitmap and returns null for null, empty or undecodable input.
 */
package com.evrilin.android.common.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

public class Base64BitmapUtils {
    /** 把Base64字符串转换成Bitmap*/
    public static Bitmap decodeBase64ToBitmap(String base64String) {
        Bitmap bitmap = null;
        if (base64String == null || "".equals(base64String)) {
            return bitmap;
        }
        // Only plain spaces are stripped before decoding.
        base64String = base64String.replaceAll(" ", "");
        try {
            byte[] byteArray = null;
            byteArray = Base64.decode(base64String, Base64.DEFAULT);
            // decodeByteArray returns null for bytes that are not a supported image, so null can
            // come back without an exception.
            bitmap = BitmapFactory.decodeByteArray(byteArray, 0, byteArray.length);
        } catch (Exception e) {
            LogUtils.logErrorWithThrowable(Base64BitmapUtils.class, e.getMessage(), e);
        }

        return bitmap;
    }
}
