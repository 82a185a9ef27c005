/*
 * View callback for the profile item list: either the loaded list with a null error, or null with
 * the failure.
 */
package com.evrilin.android.auth.logic.employment;

import com.evrilin.android.auth.logic.model.ProfileItem;
import com.evrilin.android.common.ui.view2.BaseView;

import java.util.ArrayList;

public interface ProfileItemsView extends BaseView {

    // 已加载完毕资料项列表
    void onProfileItemsLoaded(ArrayList<ProfileItem> list, Throwable throwable);
}
