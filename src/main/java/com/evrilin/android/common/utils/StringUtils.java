/*
 * Mixed text and UI helpers: keyboard hiding, a one-second fast-click guard, and checks for
 * emptiness and Chinese characters. It also normalises and validates +86 phone numbers, checks for
 * printable ASCII and lengths, and URL-encodes text. isValidPhone builds on normalizePhoneNumber,
 * and the length checks delegate to TextLengthUtils.
 */
package com.evrilin.android.common.utils;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.inputmethod.InputMethodManager;

import java.net.URLEncoder;
import java.util.regex.Pattern;

public class StringUtils {
    /**
     * Static and shared, so a click anywhere within a second of the last accepted one counts as
     * fast.
     */
    private static long lastClickTime = 0L;

    public static void hideKeyboard(Activity act) {
        try {
            InputMethodManager imm = (InputMethodManager) act
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            // Closing the keyboard needs the focused view's window token; with no focused view
            // nothing happens.
            if (act.getCurrentFocus() != null)
                imm.hideSoftInputFromWindow(act.getCurrentFocus()
                        .getWindowToken(), 0);
        } catch (Exception e) {
            LogUtils.logThrowable(StringUtils.class, e);
        }
    }

    public static boolean isFastClick() {
        long time = System.currentTimeMillis();
        long timeD = time - lastClickTime;
        // Only accepted clicks move the window. e.g. with clicks at t, t+600 and t+1200, the
        // second is fast and the third is accepted since 1200 ≥ 1000. A zero or negative gap is
        // also accepted.
        if (0 < timeD && timeD < 1000) {
            return true;
        }
        lastClickTime = time;
        return false;
    }

    public static boolean isEmpty(String str) {
        return str == null || str.equals("");
    }

    public static boolean hasChineseChars(String text, int checkLen) {
        if (TextUtils.isEmpty(text)) {
            return false;
        }
        int chCount = 0;
        int len = text.length();
        for (int i = 0; i < len; i++) {
            char ch = text.charAt(i);
            // Counts characters in the CJK unified range. A checkLen of 0 or less makes any
            // non-empty text pass.
            if (ch >= '一' && ch <= '龥') { // 19968--40869
                chCount++;
            }
        }
        return chCount >= checkLen;
    }

    public static String normalizePhoneNumber(String phoneNumber) {
        String number = phoneNumber;
        try {
            // Removes dashes, then spaces, then a leading "86", "086" or "+86". e.g. "+86
            // 138-0000-0000" becomes "13800000000". A null input throws inside the try, and null
            // is returned.
            phoneNumber = phoneNumber.replaceAll("-", "");
            phoneNumber = phoneNumber.replaceAll(" ", "");
            if (phoneNumber.startsWith("86")) {
                phoneNumber = phoneNumber.substring(2);
            }
            if (phoneNumber.startsWith("086")) {
                phoneNumber = phoneNumber.substring(3);
            }
            if (phoneNumber.startsWith("+86")) {
                phoneNumber = phoneNumber.substring(3);
            }
            number = phoneNumber;
        } catch (Exception e) {
            LogUtils.logThrowable(DeviceInfo.class, e);
        }
        return number;
    }

    public static boolean isValidPhone(String phoneNumber) {
        boolean match = false;
        String number = normalizePhoneNumber(phoneNumber);
        if (number != null) {
            // 手机号码11位，以1开头
            Pattern pattern = Pattern.compile("^1[0-9]{10}$");
            match = pattern.matcher(number).matches();
        }
        return match;
    }


    /**
     * 是否全为可打印的Ascii字符
     *
     * @return true 全部字符在0x20到0x7E之间，不包括\n\r\t等特殊字符
     */
    public static boolean isPrintableAscii(final String str) {
        if (TextUtils.isEmpty(str)) {
            return false;
        }

        int len = str.length();
        for (int i = 0; i < len; i++) {
            final char c = str.charAt(i);
            // 空格0x20到0x7E的为可打印字符, 0x7F为不可打印字符
            if (c <= 0x1F || c >= 0x7F) {
                return false;
            }
        }

        return true;
    }

    /**
     * 手机号码长度是否合法
     */
    public static boolean isPhoneLength(String phoneNumber) {
        // Length must be exactly 11; null handling is left to TextLengthUtils.
        if (!TextLengthUtils.isLengthInRange(phoneNumber, 11, 11)) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * 密码长度是否合法
     */
    public static boolean isValidPasswordLength(String pwd) {
        // Bounds 6 and 20 are passed to TextLengthUtils, which decides inclusiveness and null
        // handling.
        if (!TextLengthUtils.isLengthInRange(pwd, 6, 20)) {
            return false;
        } else {
            return true;
        }
    }

    public static String urlEncode(String str) {
        // null and empty both come back as "". The one-argument encode turns spaces into '+', e.g.
        // "a b&c" becomes "a+b%26c".
        str = TextUtils.isEmpty(str) ? str : URLEncoder.encode(str);
        return str == null ? "" : str;
    }
}
