/*
 * Text field that shows a clear icon in its right compound-drawable slot while it has text, clears
 * itself when that icon is tapped, and reports focus, clear, submit and text events to one
 * EditTextListener. init registers a focus listener and a ClearTextWatcher. For each edit, the
 * watcher records the length before the change, runs formatText during it, and afterwards updates
 * the icon and notifies the listener. setClearDrawableVisible sets the icon on every focus change
 * and text change, and needClear and clearEnabled can each veto it. listenerEnabled gates the
 * submit, clear and text callbacks but not the focus callback.
 */
package com.evrilin.android.common.ui.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.evrilin.android.common.ui.R;

public class ALEditText extends EditText implements TextView.OnEditorActionListener {

    //是否允许显示清空图标
    private boolean clearEnabled = true;
    /**
     * 是否监听
     */
    public boolean listenerEnabled = true;
    //清空可画
    private Drawable clearDrawable;
    /**
     * Last focus state received by FocusChangeListener.
     */
    private boolean hasFocus;
    /**
     * Single receiver of all callbacks; setALEditorActionListener replaces it rather than adding
     * another.
     */
    private EditTextListener listener;

    //分隔符记录对应的位置
    private int[] separatorIndexes;
    //分隔符位置
    private int[] separatorPositions;
    /**
     * Text that formatText inserts at separator positions; setSeparator rejects null.
     */
    private String separator = " ";

    //输入框最大值
    private int maxLength = Integer.MAX_VALUE;

    //默认 true，为 true 时不做分隔符与长度处理
    private boolean formatEnabled = true;

    /**
     * Kept in a field so formatText can detach and re-attach this same watcher around its own
     * edits.
     */
    private ClearTextWatcher clearWatcher;

    /**
     * When false, setClearDrawableVisible puts null in the right slot whatever clearEnabled or the
     * text says.
     */
    private boolean needClear = true;

    /**
     * Length of the text during the current change, set by formatText.
     */
    private int currentLength;
    /**
     * Length before the current change, set in beforeTextChanged; comparing it with currentLength
     * tells an insertion from a deletion.
     */
    private int lastLength;

    public ALEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public ALEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ALEditText(Context context) {
        super(context);
        init();
    }

    /**
     * Applies the length limit and the separator rules to the text being edited. It returns at
     * once while formatEnabled is true, which is the default, so the rest runs only when
     * formatEnabled is false.
     */
    private void formatText(CharSequence charSequence) {
        if (formatEnabled) {
            return;
        }

        currentLength = charSequence.length();
        if (formatEnabled) {
            maxLength = currentLength;
        }

        // Over the limit, the last character is deleted; e.g. with maxLength 11, typing a 12th
        // character removes it. The delete re-enters the watcher with 11 characters, which then
        // passes this check.
        if (currentLength > maxLength) {
            getText().delete(currentLength - 1, currentLength);
            return;
        }

        if (separatorPositions != null) {
            for (int i = 0; i < separatorPositions.length; i++) {
                // separatorIndexes holds the text offsets where a separator belongs, and only the
                // position of the last character is compared against them.
                if ((currentLength - 1) == separatorIndexes[i]) { //如果是分隔符。
                    // When the text grew, the separator goes in just before the newly typed last
                    // character; when it shrank, the last remaining character is deleted as well.
                    if (currentLength > lastLength) {
                        if (currentLength < maxLength) {
                            // The watcher is detached so that this insert does not call back into
                            // formatText; it is added again after either branch.
                            removeTextChangedListener(clearWatcher);
                            getText().insert(currentLength - 1, separator);
                        }
                    } else {
                        if (lastLength <= maxLength) {
                            removeTextChangedListener(clearWatcher);
                            getText().delete(currentLength - 1, currentLength);
                        }
                    }
                    addTextChangedListener(clearWatcher);
                    break;
                }
            }
        }

    }

    /**
     * Uses the right compound drawable from XML as the clear icon, falling back to a library
     * resource. It gives the icon bounds from its intrinsic size because setCompoundDrawables,
     * unlike the WithIntrinsicBounds variant, draws with whatever bounds are already set.
     */
    private void init() {
        setOnEditorActionListener(this);
        clearDrawable = getCompoundDrawables()[2];
        if (clearDrawable == null) {
            clearDrawable = getResources().getDrawable(R.drawable.login_icon_delete);
        }
        clearDrawable.setBounds(0, 0, clearDrawable.getIntrinsicWidth(), clearDrawable.getIntrinsicHeight());
        setOnFocusChangeListener(new FocusChangeListener());
        clearWatcher = new ClearTextWatcher();
        addTextChangedListener(clearWatcher);
        // Starts with the icon hidden; it appears on the next text change or focus gain.
        setClearDrawableVisible(false);
    }


    /**
     * After this call, setClearDrawableVisible passes null for the right slot.
     */
    public void disableClear() {
        clearEnabled = false;
    }


    /**
     * 当IME被点击时间时产生的回调
     *
     * @param event    软键盘的事件
     */
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Either a search action or any key event carrying the Enter key code counts as a submit.
        // The event is reported handled even when no listener runs, so the IME's default action is
        // skipped.
        if (actionId == EditorInfo.IME_ACTION_SEARCH
                || (event != null
                && KeyEvent.KEYCODE_ENTER == event.getKeyCode())) {
            if (listenerEnabled && listener != null) {
                listener.onSubmit();
            }
            return true;
        } else {
            return false;
        }
    }


    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_UP:
                // A tap counts as a clear when its x lies between the inner edge of the right
                // compound area and the right padding, which is the right drawable's band. For
                // example, with width 300, total right padding 60 and right padding 10, x must lie
                // between 240 and 290.
                boolean isInnerWidth = event.getX() > getWidth() - getTotalPaddingRight() &&
                        (event.getX() < getWidth() - getPaddingRight());
                if (isInnerWidth) {
                    // setText fires the watcher, which hides the icon because the text is now
                    // empty.
                    setText("");
                    if (listenerEnabled && listener != null) {
                        listener.onClearClicked();
                    }
                }
                break;
        }
        // The event still goes to EditText, so the tap also moves the cursor and focus as usual.
        return super.onTouchEvent(event);
    }

    public void setALEditorActionListener(EditTextListener listener) {
        this.listener = listener;
    }


    /**
     * Ties each edit to length tracking, formatting, icon visibility and the listener, in the
     * order beforeTextChanged, onTextChanged, afterTextChanged.
     */
    private class ClearTextWatcher implements TextWatcher {

        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            lastLength = s.length();
        }

        public void onTextChanged(CharSequence s, int start, int before, int count) {
            formatText(s);
        }

        public void afterTextChanged(Editable s) {
            // The icon shows for one or more characters, but only while the field is enabled; a
            // disabled field keeps whatever icon state it had before.
            boolean visible = getText().toString().length() >= 1;
            if (isEnabled()) {
                setClearDrawableVisible(visible);
            }
            if (listenerEnabled && listener != null) {
                listener.onTextChanged2(getText().toString());
            }

        }

    }

    private class FocusChangeListener implements OnFocusChangeListener {

        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            // On gaining focus the icon follows the text; on losing focus it is hidden. The
            // listener hears about focus changes even when listenerEnabled is false.
            ALEditText.this.hasFocus = hasFocus;
            if (ALEditText.this.hasFocus) {
                final boolean visible = getText().toString().length() >= 1;
                if (isEnabled()) {
                    setClearDrawableVisible(visible);
                }
            } else {
                setClearDrawableVisible(false);
            }

            if (listener != null) {
                listener.onFocusChanged(ALEditText.this.hasFocus);
            }
        }
    }

    /**
     * Rebuilds the compound drawables, keeping the left, top and bottom slots and replacing only
     * the right one. The right slot becomes null when isNeedShow, needClear or clearEnabled is
     * false.
     */
    public void setClearDrawableVisible(boolean isNeedShow) {
        Drawable clear = null;
        if (needClear) {
            clear = isNeedShow ? clearDrawable : null;
            if (!clearEnabled) {
                clear = null;
            }
        }
        setCompoundDrawables(getCompoundDrawables()[0],
                getCompoundDrawables()[1], clear,
                getCompoundDrawables()[3]);
    }

    public void setNeedClear(boolean needClear) {
        this.needClear = needClear;
    }

    public void setSeparator(String separator) {
        if (separator == null) {
            throw new IllegalArgumentException("separator can't be null !");
        }
        this.separator = separator;
    }


    /**
     * Callbacks from the field; onTextChanged2 receives the full text after each change.
     */
    public interface EditTextListener {
        void onFocusChanged(boolean hasFocus);

        void onClearClicked();

        void onSubmit();

        void onTextChanged2(String str);

    }

}
