/*
 * Checks that TokenStore keeps the access secret in the package's private SharedPreferences under
 * ACCESS_SECRET and returns an empty string before anything is saved.
 */
package com.evrilin.android.common.api.util;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TokenStoreTest {
    @Test
    public void savedTokensAreReadBackFromThePackagePreferences() {
        Context context = RuntimeEnvironment.getApplication();
        assertEquals("", TokenStore.getAccessSecret(context));
        TokenStore.saveTokens(context, "token-1", "secret-1");
        assertEquals("secret-1", TokenStore.getAccessSecret(context));
        // Reading the preference file directly pins where the value lives, so renaming the file or
        // key fails here.
        assertEquals("secret-1", context.getSharedPreferences("com.dratarex.android", Context.MODE_PRIVATE)
                .getString("ACCESS_SECRET", null));
    }
}
