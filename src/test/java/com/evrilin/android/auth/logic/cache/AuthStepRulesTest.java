/*
 * Checks which auth steps AuthManager marks clickable in the profile list, by feeding it
 * hand-built step lists and reading the isItemClick flags back in order. AuthManager is a
 * singleton, so every case re-inits it through clickable() and the @After hook resets it, which
 * keeps one test's steps out of the next. hasInvalidAuth and setEnabled are checked on the same
 * shared instance, after it has been loaded with steps.
 */
package com.evrilin.android.auth.logic.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.evrilin.android.auth.logic.model.AuthStatusModel;
import com.evrilin.android.auth.logic.model.ProfileItem;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Which auth steps the profile lets the user open: only the first pending one, unless the step
 * before it is optional or invalid, or the step itself failed or became invalid.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AuthStepRulesTest {

    /**
     * Builds a step whose name equals its type and which is always editable (1). optional is "1"
     * or "0", as each case passes it.
     */
    private static AuthStatusModel step(String type, String status, String optional) {
        AuthStatusModel model = new AuthStatusModel();
        model.auth_type = type;
        model.auth_name = type;
        model.auth_status = status;
        model.optional = optional;
        model.editable = 1;
        return model;
    }

    /** Clickable flags of the rows after the leading divider, in list order. */
    private static List<Boolean> clickable(AuthStatusModel... steps) {
        AuthManager manager = AuthManager.getInstance();
        // Every type resolves to the same icon value 1, so the items are built without real icon
        // lookups.
        manager.setIconResolver(type -> 1);
        // The steps are handed over as a mutable ArrayList, not the fixed-size list that
        // Arrays.asList returns.
        manager.init(RuntimeEnvironment.getApplication(), new ArrayList<>(Arrays.asList(steps)));
        List<Boolean> flags = new ArrayList<>();
        for (ProfileItem item : manager.getProfileItems()) {
            // Divider items are skipped, so the flags line up one to one with the steps passed in,
            // in the same order.
            if (!item.isDivider) {
                flags.add(item.isItemClick);
            }
        }
        return flags;
    }

    @After
    public void reset() {
        AuthManager.getInstance().reset();
    }

    @Test
    public void onlyTheFirstPendingStepOpens() {
        // One passed step is followed by three pending ones. The passed step and the first pending
        // step open, and the two after stay closed.
        assertEquals(Arrays.asList(true, true, false, false), clickable(step("identity", "PASSED", "0"),
                step("personal", "UNAUTHORIZED", "0"), step("employment", "UNAUTHORIZED", "0"),
                step("operator", "UNAUTHORIZED", "0")));
    }

    @Test
    public void anOptionalOrInvalidStepBeforeOpensTheNext() {
        // identity is optional and still pending, yet it and the step after it both open, while
        // employment stays closed.
        List<Boolean> optional = clickable(step("identity", "UNAUTHORIZED", "1"), step("personal", "UNAUTHORIZED", "0"),
                step("employment", "UNAUTHORIZED", "0"));
        assertEquals(Arrays.asList(true, true, false), optional);
        // Same list, but identity is AUTH_INVALID instead of optional, and the flags come out the
        // same.
        List<Boolean> invalid = clickable(step("identity", "AUTH_INVALID", "0"), step("personal", "UNAUTHORIZED", "0"),
                step("employment", "UNAUTHORIZED", "0"));
        assertEquals(Arrays.asList(true, true, false), invalid);
    }

    @Test
    public void aFailedStepOpensAnyway() {
        List<Boolean> flags = clickable(step("identity", "UNAUTHORIZED", "0"), step("personal", "NOT_PASS", "0"),
                step("employment", "UNAUTHORIZED", "0"));
        assertEquals(Arrays.asList(true, true, false), flags);
        // No step here is AUTH_INVALID, so hasInvalidAuth is false. A NOT_PASS step does not count
        // as invalid.
        assertFalse(AuthManager.getInstance().hasInvalidAuth());
        // Re-initialising with a single invalid step replaces the earlier list on the singleton.
        clickable(step("identity", "AUTH_INVALID", "0"));
        assertTrue(AuthManager.getInstance().hasInvalidAuth());
        // While the manager is disabled, hasInvalidAuth reports false even with an invalid step
        // loaded. The manager is enabled again before the test ends.
        AuthManager.getInstance().setEnabled(false);
        assertFalse(AuthManager.getInstance().hasInvalidAuth());
        AuthManager.getInstance().setEnabled(true);
    }
}
