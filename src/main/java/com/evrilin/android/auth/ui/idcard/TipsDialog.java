/*
 * Shows a non-cancelable dialog with four illustrative images taken from one of two sets, plus a
 * confirm button whose click handling the caller supplies. Construction inflates and attaches the
 * layout. showTips then picks the image set, installs the listener and opens the dialog.
 */
package com.evrilin.android.auth.ui.idcard;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.evrilin.android.auth.ui.R;
import com.evrilin.android.common.ui.view.dialog.BaseDialog;

public class TipsDialog extends BaseDialog {

    private ImageView pic1;
    private ImageView pic2;
    private ImageView pic3;
    private ImageView pic4;
    private Button confirmButton;
    private boolean isPositive;

    public TipsDialog(@NonNull Context context) {
        super(context);
        initViews( context);
    }

    /**
     * setCancelable(false) stops the back key and outside taps from closing the dialog, so
     * dismissing it is left to the listener passed to showTips.
     */
    private void initViews(Context context) {
        View view = View.inflate(context, R.layout.id_auth_tips_dialog, null);
        pic1 = view.findViewById(R.id.pic1);
        pic2 = view.findViewById(R.id.pic2);
        pic3 = view.findViewById(R.id.pic3);
        pic4 = view.findViewById(R.id.pic4);
        confirmButton = view.findViewById(R.id.id_auth_tips_btn);
        setContentView(view);
        setCancelable(false);
    }

    /**
     * isPositive true selects the positive image set and false the reverse set. Each call replaces
     * the confirm button's previous listener before showing.
     */
    public void showTips(boolean isPositive ,android.view.View.OnClickListener listener) {
        this.isPositive = isPositive;
        if (isPositive) {
            pic1.setImageResource(R.mipmap.personal_img1_id_positive);
            pic2.setImageResource(R.mipmap.personal_img2_id_positive);
            pic3.setImageResource(R.mipmap.personal_img3_id_positive);
            pic4.setImageResource(R.mipmap.personal_img4_id_positive);
        } else {
            pic1.setImageResource(R.mipmap.personal_img1_id_reverse);
            pic2.setImageResource(R.mipmap.personal_img2_id_reverse);
            pic3.setImageResource(R.mipmap.personal_img3_id_reverse);
            pic4.setImageResource(R.mipmap.personal_img4_id_reverse);

        }
        if (null != confirmButton) {
            confirmButton.setOnClickListener(listener);
        }
        show();
    }
}
