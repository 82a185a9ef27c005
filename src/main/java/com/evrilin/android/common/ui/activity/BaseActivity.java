/*
 * Base screen that fixes a creation order. onCreate optionally goes fullscreen, inflates
 * getLayoutId() and sets the background. initBase then binds views, builds the loading dialog,
 * locks portrait, reads the page_from extra, sets up the title bar, and calls the initViews and
 * onInitListeners hooks. Only after that does it register on the event bus, submit the page-view
 * event and call initPresenter. Subclasses steer this through overridable hooks for layout, title,
 * tracking names, back button, fullscreen and bus registration. Back navigation from the key or
 * the title arrow submits the back tracking event, and onDestroy undoes the bus registration, view
 * binding, share panel and loading dialog.
 */
package com.evrilin.android.common.ui.activity;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.evrilin.android.EventTracker;
import com.evrilin.android.common.api.model.TokenInvalidEvent;
import com.evrilin.android.common.ui.R;
import com.evrilin.android.common.ui.base.RouterManager;
import com.evrilin.android.common.ui.share.panel.SharePanel;
import com.evrilin.android.common.ui.view.dialog.LoadingDialog;
import com.evrilin.android.common.ui.view.loading.SuperLoadingDialog;
import com.evrilin.android.common.ui.view.toast.ToastManager;
import com.evrilin.android.common.utils.ActivityHolder;
import com.evrilin.android.common.utils.LogUtils;
import com.evrilin.android.common.utils.event.EventBus;

public abstract class BaseActivity extends Activity {

    private Unbinder unbinder;

    protected LoadingDialog loadingDialog;

    /**
     * pageRoute names the page-view tracking event and backRoute the event sent on leaving; both
     * are filled from the getter hooks during initBase.
     */
    protected String pageRoute;
    protected String backRoute;

    protected String pageFrom;

    protected String pageName;

    /**
     * Share panel created lazily by fillAuthCode and reused; while it is showing, the back key
     * only dismisses it.
     */
    private SharePanel tipDialog;

    protected String subtitle;

    /*title*/
    protected RelativeLayout titleParent;
    protected ImageView titleBack;
    protected TextView centerText;
    protected TextView rightText;

    /**
     * Layouts without a right_txt view make this a no-op.
     */
    protected void setRightText(String name) {
        if (null != rightText) {
            rightText.setText(name);
        }
    }

    public void initBase(Bundle savedInstanceState) {
        // Needs the layout to be set already, which onCreate does before calling this.
        unbinder = ButterKnife.bind(this);
        loadingDialog = new SuperLoadingDialog(this);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        // Source page passed by the caller, later reported as resource_from by trackPageView.
        pageFrom = getIntent().getStringExtra("page_from");
        pageRoute = getEnterEventName();
        backRoute = getBackEventName();
        initTitle();
        initViews(savedInstanceState);
        onInitListeners();
    }

    private void initTitle() {
        titleParent = findViewById(R.id.title_parent);
        centerText = findViewById(R.id.center_txt);
        rightText = findViewById(R.id.right_txt);
        titleBack = findViewById(R.id.title_back);
        // A null title leaves whatever text the layout defines.
        if (null != getPageTitle()) {
            setPageTitle(getPageTitle());
        }

        // Layouts without a title_back view skip this; its visibility follows isBackEnabled().
        if (null != titleBack) {
            titleBack.setVisibility(isBackEnabled() ? View.VISIBLE : View.GONE);
            titleBack.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The back tracking event is submitted before finishing, while the page is
                    // still alive.
                    openBackRoute();
                    finish();
                }
            });
        }
    }

    protected void onBackTrack(EventTracker tracker) {

    }

    protected void onTrackerCreated(EventTracker tracker) {

    }

    public void goBack() {
        openBackRoute();
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    protected void setPageTitle(String text) {
        if (null != centerText) {
            centerText.setText(text);
        }
    }

    /**
     * A null or empty message falls back to the default loading text; after onDestroy the dialog
     * is null and this does nothing.
     */
    public void showLoading(String msg) {
        if (loadingDialog != null) {
            if (TextUtils.isEmpty(msg)) {
                loadingDialog.setProcessingText(getString(R.string.ui_loading_txt));
            } else {
                loadingDialog.setProcessingText(msg);
            }
            loadingDialog.show();
        }
    }

    public abstract void initViews(Bundle savedInstanceState);

    public void onInitListeners() {

    }

    public void fillAuthCode(String tip) {
        // Created on first use, then reused and released in onDestroy.
        if (tipDialog == null) {
            tipDialog = new SharePanel(this);
        }
        tipDialog.loadShares(tip);
    }

    public void showToast(String toast) {
        ToastManager.getInstance().show(toast);
    }

    public void showNotice(String notice) {
        ToastManager.getInstance().showError(notice);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtils.logInfo(BaseActivity.class, "onCreate name = " + getClass().getSimpleName());
        if (isFullscreenPage()) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }

        // The layout must be set before initBase, since view binding and the title lookups search
        // it.
        setContentView(getLayoutId());
        // Subclasses that call super first replace this colour afterwards, as the account and
        // translucent bases do.
        findViewById(android.R.id.content).setBackgroundColor(
                getResources().getColor(R.color.activity_bg));
        initBase(savedInstanceState);
        if (isRegisterEventBus()) {
            EventBus.getInstance().register(this);
        }

        // Runs after initBase so pageRoute and pageFrom are already filled.
        trackPageView();
        initPresenter();
    }

    @Override
    protected void onDestroy() {
        // Dismisses the dialog before the reference is dropped at the end of this method.
        hideLoading();
        // Mirrors the check in onCreate, so the hook must return the same value both times.
        if (isRegisterEventBus()) {
            EventBus.getInstance().unregister(this);
        }
        if (unbinder != null) {
            unbinder.unbind();
        }
        if (tipDialog != null) {
            tipDialog.release();
        }
        super.onDestroy();
        LogUtils.logInfo(BaseActivity.class, "onDestroy name = " + getClass().getSimpleName());
        loadingDialog = null;
    }

    public void onEventMainThread(TokenInvalidEvent event) {
        // Only the activity last recorded as current in onResume reacts, so one token-invalid
        // event opens the handler once rather than once per registered screen.
        if (null != event && this == ActivityHolder.getInstance().getActivity()) {
            RouterManager.getInstance().callProvider("/biz_account_ui/token_invalid", this, null);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // With the share panel showing, back only dismisses it and the key is consumed; otherwise
        // the back event is submitted and default back handling still proceeds.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if(tipDialog != null && tipDialog.isShowing()) {
                tipDialog.dismiss();
                return true;
            }
            goBack();
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();
        LogUtils.logInfo(BaseActivity.class, "onPause name = " + getClass().getSimpleName());
    }

    @Override
    protected void onResume() {
        super.onResume();
        LogUtils.logInfo(BaseActivity.class, "onResume name = " + getClass().getSimpleName());
        // Records this as the current activity for token-invalid handling, and marks the app's
        // screens as running, so push links open directly instead of through the splash screen.
        ActivityHolder.getInstance().setActivity(this);
        ActivityHolder.getInstance().setEnabled(true);
    }

    /**
     * 返回 true 时，若没有来源页面，则上报空白的 resource_from
     */
    protected boolean isPageTrackingEnabled() {
        return false;
    }

    public abstract int getLayoutId();

    public void initPresenter() {

    }

    public String getEnterEventName() {
        return null;
    }

    public String getBackEventName() {
        return null;
    }

    public String getPageTitle() {
        return null;
    }

    public String getPageName() {
        return pageName;
    }

    public void setPageName(String pageName) {
        this.pageName = pageName;
    }

    public boolean isBackEnabled() {
        return true;
    }

    public boolean isRegisterEventBus() {
        return true;
    }

    public boolean isFullscreenPage() {
        return false;
    }

    public String getPageSubtitle() {
        // Returns a single space rather than an empty string when no subtitle is set.
        return TextUtils.isEmpty(subtitle) ? " " : subtitle;
    }

    protected void trackPageView() {
        // Nothing is sent when the page has no enter event name.
        if (!TextUtils.isEmpty(pageRoute)) {
            EventTracker tracker = EventTracker.of(pageRoute);
            // Example: a page_from of "home" reports resource_from=home.
            if (null != pageFrom && !pageFrom.equals("")) {
                tracker.putBussiness("resource_from", pageFrom);
            } else if (isPageTrackingEnabled()) {
                tracker.putBussiness("resource_from", " ");
            }
            // Subclasses add their own fields here before the event is submitted.
            onTrackerCreated(tracker);
            tracker.submit();
        }
    }

    protected void openBackRoute() {
        // Re-reads the hook on each call, so a back event name that changes after creation is
        // honoured.
        backRoute = getBackEventName();
        if (!TextUtils.isEmpty(backRoute)) {
            EventTracker tracker = EventTracker.of(backRoute);
            onBackTrack(tracker);
            tracker.submit();
        }
    }

    public void showLoading() {
        showLoading("");
    }

    public void hideLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }
}
