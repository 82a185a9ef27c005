package com.mitator.android.auth.navigator;

import android.content.Context;
import android.content.Intent;

import com.evrilin.android.auth.logic.cache.AuthNavigator;
import com.evrilin.android.auth.logic.model.AuthStatusModel;
import com.mitator.android.auth.ui.LoanAuthActivity;

/**
 * The "crawl" auth step: opens the list of loan sources to authorize.
 */
public class LoanAuthNavigator extends AuthNavigator {

    @Override
    public void navigate(Context context, AuthStatusModel model) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, LoanAuthActivity.class);
        intent.putExtra("STATUS_MODEL", model);
        intent.putExtra("page_from", "page_peopleinfo");
        context.startActivity(intent);
    }
}
