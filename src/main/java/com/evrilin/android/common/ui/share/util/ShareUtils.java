/*
 * Helpers for sharing. One writes a raw resource into the external cache under a fixed file name
 * and reuses that file afterwards. The other reports whether a QQ app is installed by scanning the
 * installed package list.
 */
package com.evrilin.android.common.ui.share.util;

import android.content.Context;
import android.content.pm.PackageInfo;

import com.evrilin.android.common.utils.LogUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.List;

public class ShareUtils {

    /**
     * Copies the given raw resource to default.png in the external cache unless it already exists.
     * Returns null if the copy fails.
     */
    public static File copyRawToCache(Context context, int id) {
        File file;
        FileOutputStream outputStream = null;
        InputStream inputStream = null;
        try {
            // The name is fixed, so every resource id maps to one file: once default.png exists,
            // later calls return it without copying, even for a different id.
            file = new File(context.getExternalCacheDir(), "default.png");
            if (!file.exists()) {
                inputStream = context.getResources().openRawResource(id);
                outputStream = new FileOutputStream(file);
                int length;
                byte[] buffer = new byte[1024];
                // Copies in 1 KB chunks until read returns -1 at end of stream; a 2,500-byte
                // resource takes writes of 1024, 1024 and 452 bytes.
                while ((length = inputStream.read(buffer)) > 0) {
                    outputStream.write(buffer, 0, length);
                }
            }
        } catch (Exception e) {
            // Any failure, such as a missing resource or an unwritable cache directory, makes the
            // method return null.
            file = null;
        } finally {
            // Each stream is closed in its own try, so a failure closing one still lets the other
            // close; close errors are only logged.
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (Exception e) {
                    LogUtils.logThrowable(ShareUtils.class, e);
                }
            }
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (Exception e) {
                    LogUtils.logThrowable(ShareUtils.class, e);
                }
            }
        }

        return file;
    }

    public static boolean isQqInstalled(Context context) {
        boolean result = false;

        // Flag 0 asks for basic package info, which is enough to read packageName.
        List<PackageInfo> pInfos = context.getPackageManager().getInstalledPackages(0);
        if (pInfos != null) {
            for (int i = 0; i < pInfos.size(); i++) {
                String pn = pInfos.get(i).packageName;
                LogUtils.logInfo(ShareUtils.class, "pn = " + pn);
                // Either package name counts, compared ignoring case, and the scan stops at the
                // first match; with no match or a null list the result stays false.
                if (pn.equalsIgnoreCase("com.tencent.qqlite") || pn
                        .equalsIgnoreCase("com.tencent.mobileqq")) {
                    result = true;
                    break;
                }
            }
        }
        return result;
    }
}
