/*
 * Static helpers that add the day or yuan suffix to a value, mask a card number to its first and
 * last four characters, and check that an amount string parses to a non-zero number.
 */
package com.evrilin.android.loan.ui.helper;

import android.support.annotation.NonNull;
import android.text.TextUtils;

public class TextFormatter {

    /**
     * @param days
     * @return 30天
     */
    public static String formatDays(@NonNull String days) {
        return String.format("%s天", days);
    }

    public static String formatYuan(@NonNull String amount) {
        return String.format("%s元", amount);
    }

    /**
     * Inputs longer than 8 characters keep only their first and last four, so "1234567890123456"
     * becomes "1234 **** **** 3456". Shorter inputs are returned unchanged.
     */
    public static String maskCardNumber(@NonNull String cardNumber){
        if (cardNumber.length() > 8){
            return cardNumber.substring(0, 4)+" **** **** "+cardNumber.substring(cardNumber.length()-4,cardNumber.length());
        }
        return cardNumber;
    }

    /**
     * Returns false when parsing throws, for example on null or non-numeric text, and also when
     * the value is zero, such as "0.00".
     */
    public static boolean isValidAmount(String amount) {
        boolean isValid = false;
        try {
            float aFloat = Float.valueOf(amount);
            isValid = !TextUtils.isEmpty(amount) && aFloat != 0;

        } catch (Exception e) {
        }
        return isValid;
    }
}
