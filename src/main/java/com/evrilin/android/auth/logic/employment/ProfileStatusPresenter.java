/*
 * Reloads authentication statuses into the shared AuthManager, refreshes the second-menu profile
 * items in place, then tells ProfileStatusView it is ready.
 */
package com.evrilin.android.auth.logic.employment;

import android.content.Context;

import com.evrilin.android.auth.logic.cache.AuthManager;
import com.evrilin.android.auth.logic.model.AuthStatusModel;
import com.evrilin.android.auth.logic.model.ProfileItem;
import com.evrilin.android.common.ui.presenter.BasePresenter;

import java.util.ArrayList;

public class ProfileStatusPresenter extends BasePresenter<ProfileStatusView> {
    private Context context3;

    public ProfileStatusPresenter(Context context, ProfileStatusView view) {
        super(context, view);

        this.context3 = context;
    }

    public void loadProfileStatus() {
        showLoading();
        AuthManager.getInstance().loadAuthList(context3, new AuthManager.AuthListCallback() {
            @Override
            public void onResult(ArrayList<AuthStatusModel> statusModels, Throwable throwable, String msg) {
                hideLoading();

                // A null or empty list ends here after hiding the indicator, so setAuthList is not
                // called and onProfileReady never fires.
                if (null == statusModels || statusModels.isEmpty()) {
                    return;
                }

                // The list is stored and the pending list built before the per-item lookups below
                // run against AuthManager.
                AuthManager.getInstance().setAuthList(statusModels);

                AuthManager.getInstance().buildPendingList();

                // 更新状态
                ArrayList<ProfileItem> secondMenuList = AuthManager.getInstance().getSecondMenuItems();
                // Each existing item is updated with setData from the status of its mAuthType; a
                // null conversion leaves that item unchanged.
                for (ProfileItem authItem : secondMenuList) {
                    AuthStatusModel statusModel = AuthManager.getInstance().findByType(authItem.mAuthType);
                    ProfileItem profileItem = AuthManager.getInstance().toProfileItem(statusModel, true);
                    if (null != profileItem) {
                        authItem.setData(profileItem);
                    }
                }

                if (null != view) {
                    view.onProfileReady();
                }
            }
        });
    }
}
