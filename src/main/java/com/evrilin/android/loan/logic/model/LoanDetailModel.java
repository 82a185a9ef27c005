/*
 * Serializable loan detail with amounts and dates held as strings and a list of fee line items.
 * ServiceFeeDetail is a non-static inner class, so serializing one also serializes the
 * LoanDetailModel instance that encloses it.
 */
package com.evrilin.android.loan.logic.model;

import java.io.Serializable;
import java.util.ArrayList;

public class LoanDetailModel implements Serializable{

    //最后还款日期
    public String last_repay_time;
    // 服务费
    public String service_fee;
    // 利息
    public String interest;
    // 实际还款金额
    public String real_fee;
    // 延期金额
    public String total_fee;
    // 借款时间
    public String loan_time;
    // 实际还款日期
    public String real_repay_time;
    // 银行
    public String bank;
    // 银行卡
    public String bank_card;
    // 总共已还金额
    public String total_yes_amount;
    // 总共还款金额
    public String total_no_amount;
    // 可否延期
    public int can_renewal;
    // 是否添加查看还款记录
    public int repay_detail_enable;
    // 借款期限
    public String duration;
    // 逾期费
    public String late_fee;
    // 签章协议地址
    public String signature_url;
    //服务费详情
    public ArrayList<ServiceFeeDetail> service_fee_details;
    //距离还款多少天
    public String repay_duration_day;

    /**
     * Must stay Serializable, or serializing a LoanDetailModel whose service_fee_details list is
     * filled fails.
     */
    public class ServiceFeeDetail implements Serializable{
        public String fee_name;
        public String fee_amount;
    }
}
