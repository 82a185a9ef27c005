/*
 * Repayment totals plus a list of individual transactions, each with an amount, a time and a
 * status description.
 */
package com.evrilin.android.loan.logic.model;

import java.util.ArrayList;

public class LoanRecordDetailModel {
    //总计还款金额
    public String total_yes_amount;
    //总计欠款金额
    public String total_no_amount;
    //还款详情列表
    public ArrayList<LoanRecordStatusDetailModel> contents;

    public class LoanRecordStatusDetailModel{
        //交易金额
        public String trade_amount;
        //交易时间
        public String trade_time;
        //交易状态
        public String status_desc;
    }
}
