package com.evrilin.android.loan.logic.model;

/**
 * Description:	续期提交信息
 */
public class XuQiRequestCommitModel {

    /**
     * Renewal order number returned after submitting.
     */
    public String renewal_no;//续期单号
}
