/*
 * Declares OnOptionsSelectListener, through which pickers report the selected index of each of
 * their three wheels. The class itself is a BasePickerView with the same tag-based click routing
 * as OptionPicker: cancel just dismisses, and anything else reports the current indexes and then
 * dismisses.
 */
package com.evrilin.android.common.ui.view.pickerview;

import android.view.View;

import com.evrilin.android.common.ui.view.pickerview.view.BasePickerView;
import com.evrilin.android.common.ui.view.pickerview.view.WheelOptions;

public class PickerViewCallbacks<T> extends BasePickerView implements View.OnClickListener {

    WheelOptions<T> wheelOptions;
    private OnOptionsSelectListener optionsListener;

    @Override
    public void onClick(View v) {
        String tag = (String)v.getTag();
        if (tag.equals("cancel")) {
            dismiss();
        } else {
            if (optionsListener != null) {
                int[] indexes = wheelOptions.getCurrentItems();
                optionsListener.onOptionsSelect(indexes[0], indexes[1], indexes[2]);
            }
            dismiss();
        }
    }

    /**
     * Protected, so only subclasses or code in the same package can create it, and it always
     * passes a null context to the base.
     */
    protected PickerViewCallbacks() {
        super(null);
    }

    public interface OnOptionsSelectListener {
        /**
         * The arguments are indexes into the first, second and third wheels, in that order, as
         * taken from getCurrentItems.
         */
        void onOptionsSelect(int options1, int option2, int options3);
    }
}
