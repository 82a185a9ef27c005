/*
 * Loads the authentication status list through the shared AuthManager singleton, turns it into
 * profile items for ProfileItemsView, and resets that singleton on destroy.
 */
package com.evrilin.android.auth.logic.employment;

import android.content.Context;
import android.text.TextUtils;

import com.evrilin.android.auth.logic.cache.AuthManager;
import com.evrilin.android.auth.logic.model.AuthStatusModel;
import com.evrilin.android.auth.logic.model.ProfileItem;
import com.evrilin.android.common.ui.presenter.BasePresenter;

import java.util.ArrayList;

public class ProfilePresenter extends BasePresenter<ProfileItemsView> {
    private Context context2;

    public ProfilePresenter(Context context, ProfileItemsView view) {
        super(context, view);

        this.context2 = context;
    }

    public boolean checkProfileItem(ProfileItem profileItem) {
        return AuthManager.getInstance().handleProfileItem(profileItem);
    }

    public void loadProfileItems() {
        // Loading is shown before the request starts and hidden in the callback, so every result
        // path ends the indicator.
        showLoading();

        // A non-null list is given to AuthManager.init before getProfileItems is read, so the view
        // receives items built from this response. A null list shows msg, or a network-busy text
        // when msg is empty, and passes the throwable with a null list.
        AuthManager.getInstance().loadAuthList(context2, new AuthManager.AuthListCallback() {
            @Override
            public void onResult(ArrayList<AuthStatusModel> authStatusModels, Throwable throwable, String msg) {
                hideLoading();
                if (null != authStatusModels) {
                    AuthManager.getInstance().init(context2, authStatusModels);

                    if (null != view) {
                        view.onProfileItemsLoaded(AuthManager.getInstance().getProfileItems(), null);
                    }
                } else {
                    if (TextUtils.isEmpty(msg)) {
                        msg = "网络繁忙，请稍后重试";
                    }
                    showError(msg);

                    if (null != view) {
                        view.onProfileItemsLoaded(null, throwable);
                    }
                }
            }
        });
    }

    /**
     * Clearing the context and resetting AuthManager here also affects other presenters that read
     * the same singleton, such as ProfileStatusPresenter.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();

        context2 = null;
        AuthManager.getInstance().reset();
    }
}
