/*
 * Receives focus changes and text edits from input rows, each paired with that row's ItemConfig.
 */
package com.evrilin.android.auth.ui.form;

public interface InputListener {
    void onFocusChange2(ItemConfig configItem, boolean hasFocus);

    void onInputChanged(ItemConfig configItem, String s);
}
