package com.evrilin.android.loan.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.evrilin.android.common.ui.view.ptr.PtrArrowHeader;
import com.evrilin.android.common.ui.view.ptr.PtrHeaderLayout;
import com.evrilin.android.common.ui.view.ptr.PtrListeners;

/**
 * Pull-to-refresh layout of the main screen: the arrow header unless setHeader gives another.
 */
public class VipPtrLayout extends PtrListeners {

    public VipPtrLayout(Context context) {
        super(context);
    }

    public VipPtrLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected View createHeaderView() {
        return new PtrArrowHeader(getContext());
    }

    public void setHeader(PtrHeaderLayout header) {
        setHeaderView(header);
        addPtrUIHandler(header);
    }
}
