/*
 * Opens the second-level menu for a group item: it first fills AuthManager's shared
 * secondMenuItems from the model's children, then routes only if at least one child produced an
 * item.
 */
package com.evrilin.android.auth.logic.cache;

import android.content.Context;
import android.os.Bundle;

import com.evrilin.android.auth.logic.model.AuthStatusModel;
import com.evrilin.android.common.ui.base.RouterManager;

/**
 * 其他认证
 */

public class ProfileSecondMenuNavigator extends AuthNavigator {

    @Override
    public void navigate(Context context, AuthStatusModel model) {

        AuthManager.getInstance().loadChildProfileItems(model);

        // Children without an icon are dropped, so a group whose children all lack icons opens
        // nothing and the call returns silently.
        if (!AuthManager.getInstance().getSecondMenuItems().isEmpty()) {
            Bundle bundle = new Bundle();
            bundle.putSerializable("STATUS_MODEL", model);
            // model must be non-null, since its auth_name becomes the page title.
            bundle.putString("TITLE", model.auth_name);
            bundle.putString("page_from", "page_peopleinfo");
            RouterManager.getInstance().navigateWithBundle("/biz_auth_ui/profile_second_menu", bundle);
        }
    }
}
