/*
 * Confirm dialog inflated from dialog_plus_layout, with a title, a message, an optional icon, a
 * list, a sub-message and cancel and confirm buttons. Builder writes content straight into the
 * dialog's views, then build() hides every part left empty and returns the same dialog. Button
 * clicks dismiss the dialog before reporting to the optional ActionListener, and show() narrows
 * the window to three quarters of the screen width.
 */
package com.evrilin.android.common.ui.view.dialog;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.evrilin.android.common.ui.R;

public class PlusDialog extends BaseDialog implements View.OnClickListener {

    TextView message;
    TextView title;
    TextView cancelButton;
    TextView confirmButton;
    //dialog带图标时使用
    ImageView plusIcon;
    View middleLine;
    RecyclerView recyclerView;
    LinearLayout subMessageLayout;
    SimpleDraweeView subMessageIcon;
    int iconResId;
    String subMessageIconUrl;
    Bitmap subMessageBitmap;
    TextView subMessage;
    private ActionListener actionListener;

    public PlusDialog(Context context) {
        this(context, R.style.CustomDialog);
    }

    public PlusDialog(Context context, int theme) {
        super(context, theme);
        initViews(context);
    }

    /**
     * The RecyclerView gets a vertical LinearLayoutManager here, since it lays out no adapter
     * items without one.
     */
    private void initViews(Context context) {
        View view = View.inflate(context, R.layout.dialog_plus_layout, null);
        title = (TextView) view.findViewById(R.id.title);
        message = (TextView) view.findViewById(R.id.message);
        cancelButton = (TextView) view.findViewById(R.id.cancel_btn);
        confirmButton = (TextView) view.findViewById(R.id.confirm_btn);
        plusIcon = (ImageView) view.findViewById(R.id.plusIcon);
        middleLine = view.findViewById(R.id.btn_middle_line);
        subMessageLayout = (LinearLayout)view.findViewById(R.id.sub_message_ll);
        subMessageIcon = (SimpleDraweeView)view.findViewById(R.id.sub_message_icon);
        subMessage = (TextView)view.findViewById(R.id.sub_message_tv);
        recyclerView = (RecyclerView)view.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));

        cancelButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);

        setContentView(view);
    }

    /**
     * Dismissal comes first, so the dialog closes even when no listener is set; clicks on other
     * views are ignored.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.cancel_btn) {
            dismiss();
            if (actionListener != null) {
                actionListener.onActinCancel();
            }
        } else if (id == R.id.confirm_btn) {
            dismiss();
            if (actionListener != null) {
                actionListener.onAction();
            }
        }
    }

    /**
     * The width is set on the live window after super.show(). Example: a display 1080 pixels wide
     * gives 810 pixels.
     */
    @Override
    public void show() {
        super.show();

        //设置宽度
        Display defaultDisplay = getWindow().getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams attributes = getWindow().getAttributes();
        attributes.width = (int) (defaultDisplay.getWidth() * 0.75);
        getWindow().setAttributes(attributes);
    }

    /**
     * Each setter writes into the dialog's views at once. build() must come last because only it
     * decides visibility, so content set after it stays hidden if its view was hidden.
     */
    public static class Builder {
        PlusDialog dialog;

        /**
         * The dialog is created immediately, so its views exist for every setter.
         */
        public Builder(Activity activity) {
            dialog = new PlusDialog(activity);
        }

        private void setViewVisible(View view, boolean visibil) {
            if (visibil) {
                view.setVisibility(View.VISIBLE);
            } else {
                view.setVisibility(View.GONE);
            }
        }

        /**
         * True when a sub-message icon URL is non-empty, or when a bitmap and a non-zero icon
         * resource are both present.
         */
        private boolean hasSubMessageContent() {
            return !TextUtils.isEmpty(dialog.subMessageIconUrl) ||
                    (dialog.subMessageBitmap != null && dialog.iconResId != 0);
        }

        /**
         * Also hides the divider between the buttons and leaves the confirm button alone.
         */
        public Builder hideCancelButton() {
            dialog.cancelButton.setVisibility(View.GONE);
            dialog.middleLine.setVisibility(View.GONE);
            return this;
        }


        public Builder setPlusIcon(int id) {
            dialog.plusIcon.setImageResource(id);
            return this;
        }

        /**
         * A non-null adapter here is what makes build() show the list.
         */
        public Builder setAdapter(RecyclerView.Adapter adapter) {
            dialog.recyclerView.setAdapter(adapter);
            return this;
        }

        public Builder setActionListener(ActionListener listener) {
            dialog.actionListener = listener;
            return this;
        }

        /**
         * Writes into the message view, not the title view.
         */
        public Builder setTitle(String text) {
            dialog.message.setText(text);
            return this;
        }

        public Builder setCancelable(boolean flag) {
            dialog.setCancelable(flag);
            return this;
        }

        public Builder setSubMessage(String text) {
            dialog.subMessage.setText(text);
            return this;
        }

        public Builder setCanceledOnTouchOutside(boolean cancel) {
            dialog.setCanceledOnTouchOutside(cancel);
            return this;
        }

        /**
         * Text is trimmed before the emptiness test, so a title made only of spaces is hidden. The
         * sub-message row stays visible if either its text or its icon content exists.
         */
        public PlusDialog build() {
            setViewVisible(dialog.message, !TextUtils.isEmpty(dialog.message.getText().toString().trim()));
            setViewVisible(dialog.title, !TextUtils.isEmpty(dialog.title.getText().toString().trim()));
            setViewVisible(dialog.plusIcon, dialog.plusIcon.getDrawable() != null);
            setViewVisible(dialog.recyclerView, dialog.recyclerView.getAdapter() != null);
            setViewVisible(dialog.subMessageIcon, hasSubMessageContent());
            setViewVisible(dialog.subMessage, !TextUtils.isEmpty(dialog.subMessage.getText().toString().trim()));
            setViewVisible(dialog.subMessageLayout, !TextUtils.isEmpty(dialog.subMessage.getText().toString().trim()) || hasSubMessageContent());
            return dialog;
        }

        /**
         * Writes into the title view; setTitle and setMessage each fill the other's namesake view.
         */
        public Builder setMessage(String text) {
            dialog.title.setText(text);
            return this;
        }

        public Builder setConfirmText(String text) {
            dialog.confirmButton.setText(text);
            return this;
        }

        public Builder setCancelText(String text) {
            dialog.cancelButton.setText(text);
            return this;
        }
    }
}
