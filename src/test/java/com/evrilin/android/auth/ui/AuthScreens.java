package com.evrilin.android.auth.ui;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evrilin.android.account.AccountScreens;
import com.evrilin.android.auth.logic.model.AuthStatusModel;
import com.evrilin.android.auth.logic.sms.cache.AddressResourceCache;
import com.evrilin.android.auth.logic.sms.cache.IndustryResourceCache;
import com.evrilin.android.auth.ui.init.AuthInitializer;

import org.junit.Before;

import java.util.function.BooleanSupplier;

/**
 * Finds the rows the auth screens show, the way a user reads them.
 */
public abstract class AuthScreens extends AccountScreens {

    /** What the app's start does for the auth module: H5 actions and the resource caches. */
    @Before
    public void initAuthModule() throws InterruptedException {
        new AuthInitializer().init(app);
        waitUntil(() -> !AddressResourceCache.getInstance().getItems().isEmpty()
                && !IndustryResourceCache.getInstance().getItems().isEmpty());
    }

    protected static AuthStatusModel step(String type) {
        AuthStatusModel step = new AuthStatusModel();
        step.auth_type = type;
        step.auth_status = AuthStatusModel.AUTH_STATUS_UNAUTHORIZED;
        step.editable = 1;
        return step;
    }

    /** The row (a direct child of a list) or view that shows this text, after laying the screen out. */
    protected static View row(Activity activity, String text) {
        View decor = activity.getWindow().getDecorView();
        decor.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2400, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, 480, 2400);
        return find(decor, text, decor);
    }

    private static View find(View view, String text, View row) {
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) {
            return row;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View child = group.getChildAt(i);
                View found = find(child, text, group instanceof android.support.v7.widget.RecyclerView ? child : row);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    protected static void waitUntil(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 40 && !done.getAsBoolean(); i++) {
            idle();
        }
    }
}
