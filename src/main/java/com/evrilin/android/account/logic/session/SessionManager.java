/*
 * Static helpers that write or wipe the signed-in user's token, secret and id, so the app's stores
 * stay in step. LoginPresenter2 calls saveSession after a successful login. logout needs only a
 * context and can be called with no session present.
 */
package com.evrilin.android.account.logic.session;

import android.content.Context;

import com.evrilin.android.UserStore;
import com.evrilin.android.account.logic.model.UserResult;
import com.evrilin.android.common.api.util.TokenStore;
import com.evrilin.android.common.api.config.AppSettings;
import com.evrilin.android.common.ui.helper.UiHelper;
import com.evrilin.android.common.utils.PreferenceUtils;

/**
 * Keeps the login state consistent across AppSettings, UserStore, TokenStore and preferences;
 * logout resets every place that saveSession writes.
 */
public class SessionManager {

    /**
     * Beyond the fields saveSession sets, this also blanks USER_NAME and USER_HEAD_ICON and clears
     * cookies; the token and id are reset to empty strings, not null.
     */
    public static void logout(Context context) {
        AppSettings.getInstance().setAccessToken("");
        UserStore.getInstance().setUserId("");

        TokenStore.clearAccessSecret(context);
        TokenStore.clearAccessToken(context);
        PreferenceUtils.getInstance().putString("USER_ID", "");
        PreferenceUtils.getInstance().putString("USER_NAME", "");
        PreferenceUtils.getInstance().putString("USER_HEAD_ICON", "");
        UiHelper.clearCookies();
    }

    /**
     * result must not be null, since the first getter call would throw; the access token is
     * written both to AppSettings and, with the secret, to TokenStore.
     */
    public static void saveSession(Context context, UserResult result) {
        AppSettings.getInstance().setAccessToken(result.getAccessToken());
        TokenStore.saveTokens(context, result.getAccessToken(), result.getAccessSecret());
        UserStore.getInstance().setUserId(result.getUserId());

        PreferenceUtils.getInstance().putString("USER_ID", result.getUserId());
    }

}
