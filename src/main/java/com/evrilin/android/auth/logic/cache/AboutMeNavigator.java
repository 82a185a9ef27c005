/*
 * Routes to the personal-information screen: navigate packs the status model and a page_from tag
 * into a Bundle and hands the route to RouterManager.
 */
package com.evrilin.android.auth.logic.cache;

import android.content.Context;
import android.os.Bundle;

import com.evrilin.android.auth.logic.model.AuthStatusModel;
import com.evrilin.android.common.ui.base.RouterManager;

/**
 * 个人信息
 */

public class AboutMeNavigator extends AuthNavigator {

    @Override
    public void navigate(Context context, AuthStatusModel model) {

        Bundle bundle = new Bundle();
        // The model is stored as Serializable under STATUS_MODEL, the key every navigator here
        // uses.
        bundle.putSerializable("STATUS_MODEL", model);
        bundle.putString("page_from", "page_peopleinfo");
        RouterManager.getInstance().navigateWithBundle("/biz_auth_ui/aboutme", bundle);
    }
}
