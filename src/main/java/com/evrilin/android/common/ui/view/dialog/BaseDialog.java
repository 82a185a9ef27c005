/*
 * Dialog themed with the CustomDialog style unless a caller passes another theme resource.
 */
package com.evrilin.android.common.ui.view.dialog;

import android.app.Dialog;
import android.content.Context;

import com.evrilin.android.common.ui.R;

public class BaseDialog extends Dialog {

	public BaseDialog(Context context) {
		this(context, R.style.CustomDialog);
	}

	public BaseDialog(Context context, int theme) {
		super(context, theme);
	}
}
