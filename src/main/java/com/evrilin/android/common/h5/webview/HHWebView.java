/*
 * Configures the X5 WebView once in the constructor, turning on JavaScript and DOM storage. It
 * installs one WebViewClient and one WebChromeClient that forward page events to optional
 * listeners. The clients read the listener fields only when an event fires, so a setter called
 * after construction applies to later events, and a null listener is simply skipped. The pause,
 * resume and destroy wrappers let the hosting screen tie the view to its own lifecycle.
 */
package com.evrilin.android.common.h5.webview;

import android.content.Context;
import android.util.AttributeSet;

import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

/**
 * X5 内核的 WebView：把加载进度、标题、错误、加载完成、链接跳转、资源加载交给设置的回调
 */
public class HHWebView extends WebView {
    /**
     * Seven independent listener slots; each setter overwrites its slot, and passing null switches
     * that event off.
     */
    private ProgressListener mIOnProgressChanged;
    private ErrorListener mIOnError;
    private FinishListener mIOnPageFinished;
    private UrlOverrideListener mIOnOverrideUrl;
    private InjectJsListener mIOnInjectJs;
    private LoadResourceListener mIOnLoadResource;
    private WebViewCallback ihhWebViewCallBack;

    public HHWebView(Context context) {
        this(context, null);
    }

    public HHWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // With no override listener this returns false, so the WebView loads the url
                // itself. A listener returning true stops that load.
                return mIOnOverrideUrl != null && mIOnOverrideUrl.shouldOverrideUrl(view, url);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // The inject hook runs before the finish listener, so scripts added on finish are
                // in place when the finish listener reacts.
                if (mIOnInjectJs != null) {
                    mIOnInjectJs.onInjectJs(view, url);
                }
                if (mIOnPageFinished != null) {
                    mIOnPageFinished.onPageFinished();
                }
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                // The error listener is told only that an error happened; it gets neither the code
                // nor the failing url.
                if (mIOnError != null) {
                    mIOnError.onError();
                }
            }

            @Override
            public void onLoadResource(WebView view, String url) {
                super.onLoadResource(view, url);
                if (mIOnLoadResource != null) {
                    mIOnLoadResource.onLoadResource(view, url);
                }
            }
        });
        setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                if (mIOnProgressChanged != null) {
                    mIOnProgressChanged.onProgressChanged(newProgress);
                }
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // Title changes are the only event routed to the WebViewCallback.
                if (ihhWebViewCallBack != null) {
                    ihhWebViewCallBack.onTitleChanged(title);
                }
            }
        });
    }

    public void pauseWebView() {
        onPause();
    }

    public void resumeWebView() {
        onResume();
    }

    public void destroyWebView() {
        // Loading is stopped and child views are removed before destroy; the view must not be used
        // after this call.
        stopLoading();
        removeAllViews();
        destroy();
    }

    public void setmIOnProgressChanged(ProgressListener listener) {
        mIOnProgressChanged = listener;
    }

    public void setmIOnError(ErrorListener listener) {
        mIOnError = listener;
    }

    public void setmIOnPageFinished(FinishListener listener) {
        mIOnPageFinished = listener;
    }

    public void setmIOnOverrideUrl(UrlOverrideListener listener) {
        mIOnOverrideUrl = listener;
    }

    public void setmIOnInjectJs(InjectJsListener listener) {
        mIOnInjectJs = listener;
    }

    public void setmIOnLoadResource(LoadResourceListener listener) {
        mIOnLoadResource = listener;
    }

    public void setIhhWebViewCallBack(WebViewCallback callback) {
        ihhWebViewCallBack = callback;
    }

    public interface ProgressListener {
        void onProgressChanged(int newProgress);
    }

    public interface ErrorListener {
        void onError();
    }

    public interface FinishListener {
        void onPageFinished();
    }

    public interface UrlOverrideListener {
        boolean shouldOverrideUrl(WebView webView, String url);
    }

    public interface InjectJsListener {
        void onInjectJs(WebView webView, String url);
    }

    public interface LoadResourceListener {
        void onLoadResource(WebView webView, String url);
    }

    public interface WebViewCallback {
        void onTitleChanged(String title);
    }
}
