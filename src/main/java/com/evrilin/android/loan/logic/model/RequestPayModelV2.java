/*
 * Repayment details for a contract: fees, paid and unpaid totals, and the bank account; can_edit
 * controls whether the account may be switched.
 */
package com.evrilin.android.loan.logic.model;

import java.io.Serializable;

/**
 * Description:	还款信息
 */
public class RequestPayModelV2 implements Serializable{


    public String phone;
    //合同编号
    public String contract_no;
    //逾期费
    public String late_fee;
    //产品费
    public String product_fee;
    //最小还款金额
    public String repay_fee_min;

    public String total_yes_amount;
    public String total_no_amount;
    public String bank_card;
    public String bank;
    //是否允许切换还款账号 1：允许
    public int can_edit;
    public String tips;
}
