/*
 * Full-area error page that picks an icon and a message from the kind of failure, shows itself,
 * and routes its refresh button to a RefreshListener. showError treats a NotConnectionException as
 * a network problem and anything else, null included, as a service error; showDefaultError is
 * showError with null. The page consumes every touch so nothing beneath it reacts while it is up,
 * and hide sets it to GONE.
 */
package com.evrilin.android.common.ui.view;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evrilin.android.common.api.exception.NotConnectionException;
import com.evrilin.android.common.ui.R;

public class ErrorPageView extends RelativeLayout {
    private TextView messageView;
    private TextView refreshView;
    private ImageView iconView;
    private RefreshListener refreshListener;

    public ErrorPageView(@NonNull Context context) {
        this(context, null);
    }

    public ErrorPageView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ErrorPageView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    private void initViews(Context context) {
        final LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.error_page_layout, this);

        iconView = (ImageView) findViewById(R.id.erroricon);
        messageView = (TextView) this.findViewById(R.id.errormsg);
        refreshView = (TextView) this.findViewById(R.id.refresh);
    }


    /**
     * 显示默认的错误信息
     */
    public void showDefaultError() {
        showError(null);
    }

    /**
     * 显示接口错误信息
     */
    public void showError(Throwable throwable) {
        // The hosting Activity is looked up through any context wrappers. Nothing is shown while it is
        // finishing.
        Activity activity = findActivity(this.getContext());
        if ((activity != null) && activity.isFinishing()) {
            return;
        }
        // Skips the update if the inflated layout lacks any of the three views.
        if ((null == messageView) || (null == iconView) || (null == refreshView)) {
            return;
        }

        // These defaults apply to a service error or a null throwable: the no-data icon with the
        // service-error text.
        String message = "";
        int resId = R.drawable.icon_no_data;
        if ((null != throwable) && (throwable instanceof NotConnectionException)) {
            resId = R.drawable.icon_no_network;
            message = this.getContext().getString(R.string.error_page_no_network);
        } else {
            message = this.getContext().getString(R.string.error_page_service_error);
        }

        messageView.setText(message);
        iconView.setImageResource(resId);

        // A new click listener is set on every call, and it reads refreshListener only when
        // clicked, so setOnClickRefresh may be called before or after showError.
        refreshView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (refreshListener != null) {
                    refreshListener.onRefresh();
                }
            }
        });

        // The page becomes visible only after its text, icon and button have been set.
        this.setVisibility(View.VISIBLE);
    }

    public void hide() {
        this.setVisibility(View.GONE);
    }

    /**
     * Follows base contexts until it reaches an Activity. It returns null when the chain ends in a
     * context that is not a wrapper, and showError then goes ahead without the finishing check.
     */
    private static Activity findActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    /**
     * isShown is true only when this view and all its ancestors are visible and it is attached, so
     * a visible page inside a hidden parent reports false.
     */
    public boolean isShowingError() {
        return this.isShown();
    }

    /**
     * Consumes every touch so views under the page never get it; the refresh button handles its
     * own taps.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return true;
    }

    public void setOnClickRefresh(RefreshListener listener) {
        refreshListener = listener;
    }

    /**
     * 刷新按钮触发的自定义回调
     */
    public interface RefreshListener {
        void onRefresh();
    }
}
