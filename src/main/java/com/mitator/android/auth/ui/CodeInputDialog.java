/*
 * Dialog that asks the user for a verification code, either read from an image or received by SMS.
 * showCodeMode switches one shared input field between the two layouts and then shows the dialog.
 * Both confirm buttons pass the typed text to the listener given to setConfirmListener, while the
 * SMS cancel button only dismisses. Until a listener is set, tapping confirm does nothing.
 */
package com.mitator.android.auth.ui;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evrilin.android.common.ui.view.ALEditText;
import com.evrilin.android.common.ui.view.ThrottledClickListener;
import com.evrilin.android.common.ui.view.dialog.BaseDialog;
import com.evrilin.android.common.utils.Base64BitmapUtils;
import com.mitator.android.main.R;

public class CodeInputDialog extends BaseDialog {
    private TextView titleView;
    private View imgPanel, smsCodePanel, imgCodePanel;
    private ImageView codeImageView;
    private View unclearView;
    private ALEditText codeInput;
    private View smsCancelView, smsConfirmView, imgCodeConfirmView;
    private CodeConfirmListener confirmListener;

    public CodeInputDialog(Context context) {
        super(context);
        initViews(context);
    }

    /**
     * Inflates the layout and binds every view once; the click handlers read codeInput and
     * confirmListener at click time, so a listener set later still takes effect.
     */
    private void initViews(Context context) {
        View rootView = View.inflate(context, R.layout.loan_auth_dialog, null);
        titleView = (TextView) rootView.findViewById(R.id.title_txt);
        imgPanel = rootView.findViewById(R.id.img_panel);
        smsCodePanel = rootView.findViewById(R.id.sms_code_panel);
        imgCodePanel = rootView.findViewById(R.id.img_code_panel);
        codeImageView = (ImageView) rootView.findViewById(R.id.code_img);
        unclearView = rootView.findViewById(R.id.unclear);
        codeInput = (ALEditText) rootView.findViewById(R.id.code_input);
        smsCancelView = rootView.findViewById(R.id.sms_cancel);
        smsCancelView.setOnClickListener(new ThrottledClickListener() {
            @Override
            public void onSingleClick(View v) {
                CodeInputDialog.this.dismiss();
            }
        });
        smsConfirmView = rootView.findViewById(R.id.sms_confirm);
        smsConfirmView.setOnClickListener(new ThrottledClickListener() {
            @Override
            public void onSingleClick(View v) {
                // Confirm is ignored while the field is empty or no listener is set; the handler
                // never dismisses, so closing the dialog after a code is accepted is left to the
                // listener.
                if (codeInput.getText() != null && !TextUtils.isEmpty(codeInput.getText().toString()) && confirmListener != null) {
                    confirmListener.onConfirm(codeInput.getText().toString());
                }
            }
        });
        imgCodeConfirmView = rootView.findViewById(R.id.img_code_confirm);
        imgCodeConfirmView.setOnClickListener(new ThrottledClickListener() {
            @Override
            public void onSingleClick(View v) {
                // Same check as the SMS confirm button, since both modes share one input field.
                if (codeInput.getText() != null && !TextUtils.isEmpty(codeInput.getText().toString()) && confirmListener != null) {
                    confirmListener.onConfirm(codeInput.getText().toString());
                }
            }
        });
        setContentView(rootView);
        // Touches outside the dialog do not cancel it.
        setCanceledOnTouchOutside(false);
    }

    /**
     * 添加校验回调
     *
     * @param confirmListener
     */
    public void setConfirmListener(CodeConfirmListener confirmListener) {
        this.confirmListener = confirmListener;
    }

    /**
     * 显示验证码页面
     *
     * @param isImgCodeMode
     * @param imgCodeBase64
     */
    public void showCodeMode(boolean isImgCodeMode, String imgCodeBase64) {
        // Image mode shows the picture panel and the image confirm panel and hides the SMS panel;
        // SMS mode does the reverse.
        if (isImgCodeMode) {
            codeInput.setHint("请输入验证码");
            titleView.setText("请输入图片中的内容");
            imgPanel.setVisibility(View.VISIBLE);
            // imgCodeBase64 is decoded only in image mode; in SMS mode it is never read.
            codeImageView.setImageBitmap(Base64BitmapUtils.decodeBase64ToBitmap(imgCodeBase64));
            imgCodePanel.setVisibility(View.VISIBLE);
            smsCodePanel.setVisibility(View.GONE);
        } else {
            codeInput.setHint("短信验证码");
            titleView.setText("等待短信验证码");
            imgPanel.setVisibility(View.GONE);
            imgCodePanel.setVisibility(View.GONE);
            smsCodePanel.setVisibility(View.VISIBLE);
        }
        // Clearing the field means a code typed for an earlier prompt is not sent again when the
        // dialog is reused.
        codeInput.setText("");
        show();
    }

    /**
     * Receives the non-empty text from whichever confirm button was tapped.
     */
    public interface CodeConfirmListener {
        /**
         * 确定回调
         *
         * @param code
         */
        public void onConfirm(String code);
    }
}
