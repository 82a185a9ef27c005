/*
 * Adapts picker option selection to WorkAuthActivity. The static factory wraps an activity, and
 * each selection passes the three selected option indices unchanged to the activity's
 * onIndustrySelected.
 */
package com.evrilin.android.auth.ui.activity;

import com.evrilin.android.common.ui.view.pickerview.PickerViewCallbacks;

final class DatePickerCallback implements PickerViewCallbacks.OnOptionsSelectListener {

    private DatePickerCallback(WorkAuthActivity activity) {
        this.activity = activity;
    }

    private final WorkAuthActivity activity;

    public static PickerViewCallbacks.OnOptionsSelectListener of(WorkAuthActivity activity) {
        return new DatePickerCallback(activity);
    }

    @Override
    public void onOptionsSelect(int options1, int option2, int option3) {
        activity.onIndustrySelected(options1, option2, option3);
    }
}
