/*
 * A picker with up to three wheels of options, built on BasePickerView, with the wheels handled by
 * WheelOptions. The constructor inflates the options layout, tags the two buttons "submit" and
 * "cancel", and styles the buttons and the title. Callers fill the wheels with setPicker, may
 * preselect indexes and set listeners. onClick then routes by tag: submit reports the three
 * current indexes to the select listener and dismisses, while cancel dismisses and notifies the
 * dismiss listener.
 */
package com.evrilin.android.common.ui.view.pickerview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.evrilin.android.common.ui.R;
import com.evrilin.android.common.ui.view.pickerview.view.BasePickerView;
import com.evrilin.android.common.ui.view.pickerview.view.WheelOptions;
import com.evrilin.android.common.utils.ViewTextUtils;

import java.util.ArrayList;

/**
 * 选择器（数字最多三栏）
 */
public class OptionPicker<T> extends BasePickerView implements View.OnClickListener {

    WheelOptions<T> wheelOptions;
    private PickerViewCallbacks.OnOptionsSelectListener onOptionsSelectListener;
    private OnDismissListener onDismissListener;

    private Button cancelButton;
    private Button submitButton;
    private TextView titleView;

    public OptionPicker(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.custom_pickerview_options, contentView);
        submitButton = (Button)findView(R.id.btnSubmit);
        // onClick tells the buttons apart only by these tag strings, so renaming a tag means
        // changing the comparison there as well.
        submitButton.setTag("submit");
        cancelButton = (Button)findView(R.id.btnCancel);
        cancelButton.setTag("cancel");
        submitButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        titleView = (TextView)findView(R.id.tvTitle);
        View optionsView = findView(R.id.optionspicker);
        wheelOptions = new WheelOptions<T>(optionsView);

        // Pixel sizes come from dimension resources, so they follow the resource set chosen for
        // the device.
        ViewTextUtils.setTextSize(submitButton, context.getResources().getDimensionPixelSize(R.dimen.sp_32));
        ViewTextUtils.setTextSize(cancelButton, context.getResources().getDimensionPixelSize(R.dimen.sp_32));
        ViewTextUtils.setTextSize(titleView, context.getResources().getDimensionPixelSize(R.dimen.sp_36));

        cancelButton.setTextColor(context.getResources().getColor(R.color.btn_main_color_disable));
        submitButton.setTextColor(context.getResources().getColor(R.color.auth_text_black));
        titleView.setTextColor(context.getResources().getColor(R.color.auth_text_black));
    }

    /**
     * Selects an index on the first wheel and resets the second and third wheels to index 0.
     */
    public void setSelectedItem(int item) {
        wheelOptions.setSelectedOptions(item, 0, 0);
    }

    public void setSelectedOptions(int option1, int option2, int option3) {
        wheelOptions.setSelectedOptions(option1, option2, option3);
    }

    public void setOnDismissListener(OnDismissListener onDismissListener) {
        this.onDismissListener = onDismissListener;
    }

    public void setOnOptionsSelectListener(PickerViewCallbacks.OnOptionsSelectListener onOptionsSelectListener) {
        this.onOptionsSelectListener = onOptionsSelectListener;
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    /**
     * Single-wheel form: the second and third lists are null and linkage is off.
     */
    public void setPicker(ArrayList<T> options1) {
        wheelOptions.setPicker(options1, null, null, false);
    }

    public void setPicker(ArrayList<T> options1,
                          ArrayList<ArrayList<T>> options2,
                          ArrayList<ArrayList<ArrayList<T>>> options3,
                          boolean linkage) {
        wheelOptions.setPicker(options1, options2, options3, linkage);
    }

    public void setCyclic(boolean cyclic) {
        wheelOptions.setCyclic(cyclic);
    }

    @Override
    public void onClick(View v) {
        // Only the two tagged buttons register this listener, so the tag is a non-null String
        // here.
        String tag = (String) v.getTag();
        // Cancel dismisses first and then notifies the dismiss listener; the select listener is
        // not called.
        if (tag.equals("cancel")) {
            dismiss();
            if (onDismissListener != null) {
                onDismissListener.onDismiss();
            }
            return;
        } else {
            // Any tag other than "cancel" counts as submit. This path reports the selection and
            // dismisses but never calls the dismiss listener.
            if (onOptionsSelectListener != null) {
                int[] optionsCurrentItems = wheelOptions.getCurrentItems();
                onOptionsSelectListener.onOptionsSelect(optionsCurrentItems[0], optionsCurrentItems[1], optionsCurrentItems[2]);
            }
            dismiss();
        }
    }

    /**
     * Called only from the cancel path in onClick, not after a submit.
     */
    public interface OnDismissListener {
        void onDismiss();
    }
}
