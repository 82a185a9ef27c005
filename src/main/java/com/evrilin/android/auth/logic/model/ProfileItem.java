/*
 * One row of a profile list: description, int resource, right-side text, auth type and status,
 * several boolean flags, divider text and its AuthStatusModel. setData copies values from another
 * item, and the chained setters return this so a row can be built in one expression.
 */
package com.evrilin.android.auth.logic.model;

public class ProfileItem {
    public String mItemDesc;
    public int mItemRes;
    public String mRightDesc;
    public String mAuthType;
    public String mAuthStatus;
    /**
     * Editable, finished and clickable start true; divider and optional start false.
     */
    public boolean isEditable = true;
    public boolean isFinished = true;
    public boolean isDivider = false;
    public boolean isItemClick = true;
    public String mDividerTxt;
    public AuthStatusModel authStatusModel;
    public boolean isOptional=false;

    public String getItemDesc() {
        return mItemDesc;
    }

    public int getItemRes() {
        return mItemRes;
    }

    /**
     * Null input leaves this item unchanged; the copied AuthStatusModel is the same object, shared
     * by reference rather than copied.
     */
    public void setData(ProfileItem profileItem) {
        if (profileItem != null) {
            mItemDesc = profileItem.mItemDesc;
            mRightDesc = profileItem.mRightDesc;
            mItemRes = profileItem.mItemRes;
            mAuthType = profileItem.mAuthType;
            mAuthStatus = profileItem.mAuthStatus;
            isEditable = profileItem.isEditable;
            isFinished = profileItem.isFinished;
            isDivider = profileItem.isDivider;
            isItemClick = profileItem.isItemClick;
            mDividerTxt = profileItem.mDividerTxt;
            authStatusModel = profileItem.authStatusModel;
    
        }
    }

    /**
     * Returns this for chaining, for example new
     * ProfileItem().setDivider(true).setDividerTxt(text).
     */
    public ProfileItem setDividerTxt(String txt) {
        mDividerTxt = txt;
        return this;
    }

    public ProfileItem setItemDesc(String itemDesc) {
        mItemDesc = itemDesc;
        return this;
    }

    public ProfileItem setItemRes(int itemRes) {
        mItemRes = itemRes;
        return this;
    }

    public ProfileItem setDivider(boolean isDivider) {
        this.isDivider = isDivider;
        return this;
    }
}
