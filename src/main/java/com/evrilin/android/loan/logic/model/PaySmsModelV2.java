/*
 * Holds the trade number returned for a repayment code.
 */
package com.evrilin.android.loan.logic.model;

/**
 * Description:	还款码返回
 */
public class PaySmsModelV2 {

    public String trade_no;
}
