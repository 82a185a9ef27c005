/*
 * Holds the display and behaviour settings of one form row, which the idcard delegates read when
 * they bind a list item. Setters return the same instance, so a row can be built in one chained
 * expression. The input delegates write typed text back through setSubtitle, so a rebind shows
 * that text again. Several fields use sentinels: -1 means an unset colour or input type, and 0
 * means no resource or size. isSet tests only the -1 case. Because every field is private, only
 * fields that have a setter can change from their declared defaults.
 */
package com.evrilin.android.auth.ui.form;

import android.view.View;

public class ItemConfig {
    private String title;
    private String subtitle;
    private String hint;
    private String detail;
    private String contentText;
    private int leftIconRes;
    private int rightIconRes;
    private int arrowIconRes;
    private boolean rightIconVisible = false;
    private int backgroundRes;
    // view type picked by the delegates: 0 normal, 1 input, 2 divider, 3 divider with text, 4 input only
    private int type = 0;
    /**
     * With -1, BaseDelegate falls back to its default title colour. Any other value, including 0,
     * is applied as a colour int.
     */
    private int titleColor = -1;
    /**
     * Follows the same rule as titleColor, but falls back to the default hint colour for the
     * content view.
     */
    private int contentColor = -1;
    /**
     * BaseDelegate shows the bottom line when this is true. NormalDelegate uses it to drop the
     * content's right margin.
     */
    private boolean fullWidth = true;
    private boolean arrowVisible = true;
    private boolean enabled = true;
    private boolean bottomLineVisible = true;
    private boolean middleLineVisible = false;
    private int contentTextColorRes;
    private boolean password;
    /**
     * 0 keeps the layout's text size. NormalDelegate applies any other value through setTextSize.
     */
    private int titleSize = 0;
    private int contentSize = 0;
    /**
     * -1 keeps the delegate's own input type. Any other value replaces it after the password
     * branch.
     */
    private int inputType = -1;
    private boolean cursorVisible = true;
    private View.OnClickListener rightIconClickListener;
    /**
     * Drawable for NormalDelegate's content right icon. The value 0 leaves that icon hidden.
     */
    private int rightIconBackgroundRes = 0;

    /**
     * Each setter returns this so calls can be chained, for example new
     * ItemConfig().setTitle(t).setType(1).
     */
    public ItemConfig setTitle(String title) {
        this.title = title;
        return this;
    }

    /**
     * The input delegates also call this on every text change, so the bound text survives a rebind
     * of the row.
     */
    public ItemConfig setSubtitle(String subtitle) {
        this.subtitle = subtitle;
        return this;
    }

    public ItemConfig setHint(String hint) {
        this.hint = hint;
        return this;
    }

    public ItemConfig setDetail(String detail) {
        this.detail = detail;
        return this;
    }

    /**
     * Decides which delegate's isForViewType matches. Values outside 0 to 4 match none of the
     * delegates here.
     */
    public ItemConfig setType(int type) {
        this.type = type;
        return this;
    }

    public ItemConfig setContentColor(int contentColor) {
        this.contentColor = contentColor;
        return this;
    }

    // -1 marks a value that was never set
    public boolean isSet(int value) {
        // For example, isSet(-1) is false and isSet(0) is true, so 0 counts as a real value.
        return value != -1;
    }

    /**
     * BaseDelegate reads this at bind time and again at click time. In NormalDelegate it also
     * gates the arrow.
     */
    public ItemConfig setEnabled(boolean enabled) {
        this.enabled = enabled;
        return this;
    }

    /**
     * 0 leaves NormalDelegate's default selector background in place.
     */
    public ItemConfig setBackgroundRes(int backgroundRes) {
        this.backgroundRes = backgroundRes;
        return this;
    }

    public ItemConfig setBottomLineVisible(boolean visible) {
        this.bottomLineVisible = visible;
        return this;
    }

    /**
     * Switches both input delegates to a numeric password input type.
     */
    public ItemConfig setPassword(boolean password) {
        this.password = password;
        return this;
    }

    public String getTitle() {
        return title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public int getType() {
        return type;
    }

    public int getTitleColor() {
        return titleColor;
    }

    public int getContentColor() {
        return contentColor;
    }

    public String getHint() {
        return hint;
    }

    public String getDetail() {
        return detail;
    }

    public String getContentText() {
        return contentText;
    }

    public boolean isCursorVisible() {
        return cursorVisible;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public int getBackgroundRes() {
        return backgroundRes;
    }

    public int getContentTextColor() {
        return contentTextColorRes;
    }

    public boolean isBottomLineVisible() {
        return bottomLineVisible;
    }

    public int getArrowIconRes() {
        return arrowIconRes;
    }

    public boolean isPassword() {
        return password;
    }

    public boolean isFullWidth() {
        return fullWidth;
    }

    public boolean isArrowVisible() {
        return arrowVisible;
    }

    public int getInputType() {
        return inputType;
    }

    public boolean isMiddleLineVisible() {
        return middleLineVisible;
    }

    public boolean isRightIconVisible() {
        return rightIconVisible;
    }

    public int getRightIconRes() {
        return rightIconRes;
    }

    public int getLeftIconRes() {
        return leftIconRes;
    }

    /**
     * Stored as an int but returned as a float for TextView.setTextSize, which reads the value in
     * sp.
     */
    public float getTitleSize() {
        return titleSize;
    }

    public float getContentSize() {
        return contentSize;
    }

    public View.OnClickListener getRightIconClickListener() {
        return rightIconClickListener;
    }

    public int getRightIconBackgroundRes() {
        return rightIconBackgroundRes;
    }

    public ItemConfig setRightIconBackgroundRes(int rightIconBackgroundRes) {
        this.rightIconBackgroundRes = rightIconBackgroundRes;
        return this;
    }
}
