package com.evrilin.android.common.ui.view.dialog;

import android.app.Dialog;
import android.content.Context;

import com.evrilin.android.common.ui.AppResources;

public class BaseDialog extends Dialog {

	public BaseDialog(Context context) {
		this(context, AppResources.style.CustomDialog);
	}

	public BaseDialog(Context context, int theme) {
		super(context, theme);
	}
}
