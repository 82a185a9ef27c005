package com.evrilin.android.common.utils;

import java.io.File;
import java.io.FileInputStream;

public class FileUtils {

    /**
     * 获取文件大小
     */
    public static long getFileSize(File file) {
        long size = 0;
        try {
            if (file.exists()) {
                FileInputStream fis = new FileInputStream(file);
                // available() is an int and only an estimate of the bytes readable without
                // blocking, so files over 2 GB cannot be sized correctly. The stream here is
                // closed after use.
                try {
                    size = fis.available();
                } finally {
                    fis.close();
                }
            }
        } catch (Exception e) {
            LogUtils.logThrowable(FileUtils.class, e);
        }
        return size;
    }
}
