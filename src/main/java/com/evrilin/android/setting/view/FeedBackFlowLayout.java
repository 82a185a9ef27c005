package com.evrilin.android.setting.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.evrilin.android.common.ui.view.flow.FlowLayout;
import com.evrilin.android.common.ui.view.flow.listener.OnSelectListener;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Tag list of feedback reasons: a tap selects a tag or clears it, and every change reports the
 * selected positions, in the order they were picked, to the listener.
 */
public class FeedBackFlowLayout extends FlowLayout {

    private final Set<Integer> selectedList = new LinkedHashSet<>();
    private OnSelectListener onSelectListener;

    public FeedBackFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalSpacing((int) (15 * context.getResources().getDisplayMetrics().density));
    }

    public void setOnSelectListener(OnSelectListener listener) {
        onSelectListener = listener;
    }

    public Set<Integer> getSelectedList() {
        return selectedList;
    }

    public <T> void setAdapter(ReasonAdapter<T> adapter) {
        removeAllViews();
        selectedList.clear();
        for (int i = 0; i < adapter.getCount(); i++) {
            final int position = i;
            View tag = adapter.getView(this, i, adapter.getItem(i));
            tag.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    toggle(v, position);
                }
            });
            addView(tag);
        }
    }

    private void toggle(View tag, int position) {
        if (!selectedList.remove(position)) {
            selectedList.add(position);
        }
        tag.setSelected(selectedList.contains(position));
        if (onSelectListener != null) {
            onSelectListener.onSelect(selectedList);
        }
    }
}
