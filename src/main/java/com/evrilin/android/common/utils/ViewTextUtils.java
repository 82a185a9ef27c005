/*
 * Static helpers that skip null views, plus display-metric lookups from the context's resources.
 */
package com.evrilin.android.common.utils;

import android.content.Context;
import android.util.TypedValue;
import android.widget.TextView;

/**
 * Small view helpers: null-safe text setting, pixel text sizes and dp conversion.
 */
public class ViewTextUtils {

    public static void setText(TextView view, CharSequence text) {
        if (view != null) {
            view.setText(text);
        }
    }

    public static void setTextSize(TextView view, int px) {
        if (view != null) {
            // COMPLEX_UNIT_PX applies the size as raw pixels, with no density or font scaling.
            view.setTextSize(TypedValue.COMPLEX_UNIT_PX, px);
        }
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int dp2px(Context context, float dp) {
        // Adding 0.5 before the int cast rounds to the nearest pixel: 15 dp at density 1.5 gives
        // 22.5 + 0.5, which becomes 23.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
