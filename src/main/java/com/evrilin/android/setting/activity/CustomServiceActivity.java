/*
 * Help-center screen, reached by its route path, that adds two buttons to a web-view page: one
 * opens online chat and one shows a call dialog. Both buttons use throttled listeners and report a
 * tracking event before acting. The chat button checks the login state at tap time. When logged
 * in, it starts a chat through the CustomerServiceManager singleton. Otherwise it navigates to the
 * login route with a bundle naming this page as the source.
 */
package com.evrilin.android.setting.activity;

import android.os.Bundle;
import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.evrilin.android.EventTracker;
import com.evrilin.android.common.ui.base.RouterManager;
import com.evrilin.android.common.ui.helper.UiHelper;
import com.evrilin.android.common.ui.view.dialog.PlusDialog;
import com.evrilin.android.common.ui.view.ThrottledClickListener;
import com.evrilin.android.common.ui.view.webview.WebViewActivity;
import com.evrilin.android.setting.R;
import com.evrilin.android.setting.service.CustomerServiceManager;

@Route(path = "/biz_setting/help_center")
public class CustomServiceActivity extends WebViewActivity {

    private View customServiceEnter;
    private View phoneButton;
    /**
     * Created lazily on the first phone tap and then reused, so repeated taps show the same dialog
     * instance.
     */
    private PlusDialog serviceDialog = null;

    private void getPhone() {
        if (serviceDialog == null) {
            serviceDialog = UiHelper.createCallDialog(this, getPageName());
        }
        // If creation yielded null, nothing is shown and the next tap tries to create the dialog
        // again.
        if (serviceDialog != null) {
            serviceDialog.show();
        }
    }

    @Override
    protected void setupExtra() {
        setPageName("page_onlineService");
        customServiceEnter = findViewById(R.id.custom_service_enter);
        // The event is reported before the login check, so the tap is counted whether chat opens
        // or the login screen does.
        customServiceEnter.setOnClickListener(new ThrottledClickListener() {
            @Override
            public void onSingleClick(View v) {
                EventTracker.event("act_onlineService_click")
                        .report();

                // 打开在线客服
                if (UiHelper.isLoggedIn()) {
                    // 已登录
                    CustomerServiceManager.getInstance()
                            .startChat2(CustomServiceActivity.this);
                } else {
                    // 未登录
                    Bundle bundle = new Bundle();
                    // Tells the login screen which page sent the user there.
                    bundle.putString("page_from", "page_onlineService");
                    RouterManager.getInstance()
                            .navigateWithBundle("/biz_account_ui/login", bundle);
                }
            }
        });
        phoneButton = findViewById(R.id.custom_service_phone);
        phoneButton.setOnClickListener(new ThrottledClickListener() {
            @Override
            public void onSingleClick(View v) {
                EventTracker.event("act_onlineService_phoneSerClick")
                        .report();
                getPhone();
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.custom_service_activity_layout;
    }

}
