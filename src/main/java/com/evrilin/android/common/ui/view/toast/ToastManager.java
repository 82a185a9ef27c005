/*
 * A process-wide singleton that shows short toasts through the context passed to init. init must
 * run before any show call, because every toast uses that stored context. showError and show both
 * behave exactly like showToast.
 */
package com.evrilin.android.common.ui.view.toast;

import android.content.Context;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.evrilin.android.common.ui.R;

/**
 * Toast 单例管理器
 */
public class ToastManager {

    /**
     * Created eagerly when the class loads, so getInstance needs no lazy creation or locking.
     */
    private static ToastManager INSTANCE = new ToastManager();
    private TextView messageView;
    private View toastView;
    private Context context;

    private ToastManager() {}

    public static ToastManager getInstance() {
        return INSTANCE;
    }

    /**
     * Calling init again replaces the stored context and the inflated views.
     */
    public void init(Context context) {
        this.context = context;
        toastView = View.inflate(this.context, R.layout.common_toast_layout, null);
        messageView = (TextView)toastView.findViewById(R.id.message);
    }

    public void showToast(String message) {
        // Every message, error or not, uses LENGTH_SHORT.
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    public void showError(String message) {
        showToast(message);
    }

    public void show(String message) {
        showToast(message);
    }
}
