/*
 * Empty-state panel that inflates its own layout into itself and offers one call to set the
 * message text. Every constructor runs init, so the text view is looked up before setEmptyContent
 * can be called.
 */
package com.evrilin.android.common.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evrilin.android.common.ui.R;

public class EmptyDataView extends RelativeLayout {

    private TextView contentView;

    public EmptyDataView(Context context) {
        super(context);
        init(context);
    }

    public EmptyDataView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public EmptyDataView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        final LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.empty_data_view, this);
        contentView = (TextView) findViewById(R.id.empty_content);
    }

    /**
     * 设置空数据页面文案
     */
    public void setEmptyContent(String text) {
        // Guards against a layout without the empty_content id, where the lookup returns null.
        if (contentView != null) {
            contentView.setText(text);
        }
    }
}
