/*
 * Hosts a picker in a dialog pinned to the bottom of the screen at full width. Subclasses add
 * their layout into contentView, and the public methods only forward to the dialog.
 */
package com.evrilin.android.common.ui.view.pickerview.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;

import com.evrilin.android.common.ui.R;

/**
 * 选择器基类：从底部弹出，子类把布局加到 contentView
 */
public class BasePickerView {
    protected Context context;
    protected ViewGroup contentView;
    private Dialog dialog;

    public BasePickerView(Context context) {
        this.context = context;
        contentView = new FrameLayout(context);
        dialog = new Dialog(context, R.style.CustomDialog);
        dialog.setContentView(contentView);
        Window window = dialog.getWindow();
        // Bottom gravity together with MATCH_PARENT width makes the dialog a full-width sheet
        // sized to its content.
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /**
     * Searches only inside contentView, so subclasses call it after adding their layout.
     */
    protected View findView(int id) {
        return contentView.findViewById(id);
    }

    public void setCancelable(boolean cancelable) {
        // One flag controls both back-key cancel and cancel on touches outside the dialog.
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(cancelable);
    }

    public void show() {
        dialog.show();
    }

    public boolean isShowing() {
        return dialog.isShowing();
    }

    public void dismiss() {
        dialog.dismiss();
    }
}
