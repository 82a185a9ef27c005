package com.evrilin.android.loan.logic.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Description:	提现单元信息
 */
public class RceiptMakeDetail implements Serializable {

    // 银行
    public String bank;
    // 银行卡
    public String bank_card;
    //借条编号
    public String receipt_no;
    //合同编号
    public String contract_no;
    //借款金额
    public String lend_quota;
    // 实际还款金额
    public String real_fee;
    // 利息
    public String interest;
    // 服务费
    public String service_fee;
    //最后还款日期
    public String last_repay_time;
    // 总共还款金额
    public String total_no_amount;
    // 延期金额
    public String total_fee;
    //借款期限
    public String duration;
    //服务费详情
    public ArrayList<LoanDetailModel.ServiceFeeDetail> service_fee_details;
}
