/*
 * A LoadingDialog whose window is flagged not focusable, so while it shows, key input focus stays
 * with the window underneath.
 */
package com.evrilin.android.common.ui.view.loading;

import android.content.Context;
import android.view.WindowManager;

import com.evrilin.android.common.ui.view.dialog.LoadingDialog;

/**
 * 不改变焦点
 * 利用不取得焦点显示对话
 */
public class NonFocusableDialog extends LoadingDialog {

    public NonFocusableDialog(Context context) {
        super(context);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
    }
}
