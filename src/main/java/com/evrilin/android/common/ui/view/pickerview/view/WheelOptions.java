/*
 * Fills up to three NumberPicker wheels with the text of option lists. In linkage mode, the second
 * wheel shows the list under the first wheel's choice and the third wheel shows the list under
 * both choices; the value-change listeners refill them. Without linkage, the second and third
 * wheels always show the lists at index 0. A null list hides its wheel.
 */
package com.evrilin.android.common.ui.view.pickerview.view;

import android.view.View;
import android.widget.NumberPicker;

import com.evrilin.android.common.ui.R;
import com.evrilin.android.common.ui.view.pickerview.adapter.ArrayWheelAdapter;

import java.util.ArrayList;

/**
 * 最多三栏的滚轮，联动时第二、三栏随前一栏的选中项变化
 */
public class WheelOptions<T> {
    private final NumberPicker wheel1;
    private final NumberPicker wheel2;
    private final NumberPicker wheel3;
    private ArrayList<ArrayList<T>> items2;
    private ArrayList<ArrayList<ArrayList<T>>> items3;
    private boolean linkage;

    public WheelOptions(View view) {
        wheel1 = (NumberPicker) view.findViewById(R.id.options1);
        wheel2 = (NumberPicker) view.findViewById(R.id.options2);
        wheel3 = (NumberPicker) view.findViewById(R.id.options3);
        wheel1.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                if (linkage) {
                    // A new first choice resets the third wheel to the list under second-wheel
                    // item 0.
                    fillLinked(newVal, 0);
                }
            }
        });
        wheel2.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                if (linkage && items3 != null) {
                    // The third wheel's list is picked by the first wheel's value and the newly
                    // chosen second value.
                    fill(wheel3, items3.get(wheel1.getValue()).get(newVal));
                }
            }
        });
    }

    public void setPicker(ArrayList<T> options1, ArrayList<ArrayList<T>> options2,
                          ArrayList<ArrayList<ArrayList<T>>> options3, boolean linkage) {
        this.items2 = options2;
        this.items3 = options3;
        this.linkage = linkage;
        fill(wheel1, options1);
        fillLinked(0, 0);
    }

    // 第二、三栏显示第一栏第 option1 项（和第二栏第 option2 项）下的列表
    private void fillLinked(int option1, int option2) {
        // Example: with linkage on, option1 2 and option2 1, wheel2 shows items2.get(2) and wheel3
        // shows items3.get(2).get(1).
        fill(wheel2, items2 == null ? null : items2.get(linkage ? option1 : 0));
        fill(wheel3, items3 == null ? null : items3.get(linkage ? option1 : 0).get(linkage ? option2 : 0));
    }

    private void fill(NumberPicker wheel, ArrayList<T> items) {
        if (items == null) {
            wheel.setVisibility(View.GONE);
            return;
        }
        ArrayWheelAdapter<T> adapter = new ArrayWheelAdapter<>(items);
        // An empty list still gets one entry, so the max value never drops below the min.
        String[] values = new String[Math.max(1, adapter.getItemsCount())];
        for (int i = 0; i < values.length; i++) {
            values[i] = String.valueOf(adapter.getItem(i));
        }
        // Displayed values are cleared before the range changes, so the old array is never paired
        // with the new range.
        wheel.setDisplayedValues(null);
        wheel.setMinValue(0);
        wheel.setMaxValue(values.length - 1);
        wheel.setDisplayedValues(values);
        // Refilling always resets the wheel to its first item.
        wheel.setValue(0);
        wheel.setVisibility(View.VISIBLE);
    }

    public void setSelectedOptions(int option1, int option2, int option3) {
        wheel1.setValue(option1);
        if (linkage) {
            // Setting a value in code does not fire the change listener, so the linked lists are
            // refilled here. This must come before setting wheel2 and wheel3, because fill resets
            // them to 0.
            fillLinked(option1, option2);
        }
        wheel2.setValue(option2);
        wheel3.setValue(option3);
    }

    public int[] getCurrentItems() {
        return new int[]{wheel1.getValue(), wheel2.getValue(), wheel3.getValue()};
    }

    public void setCyclic(boolean cyclic) {
        wheel1.setWrapSelectorWheel(cyclic);
        wheel2.setWrapSelectorWheel(cyclic);
        wheel3.setWrapSelectorWheel(cyclic);
    }
}
