/*
 * Paged list of loan summaries: total_page and page_size describe the paging, and contents holds
 * the entries. Its nested LoanDetailModel has the same simple name as the top-level
 * LoanDetailModel class but is a different type.
 */
package com.evrilin.android.loan.logic.model;

import java.util.ArrayList;

/**
 * Description:	提现信息
 */
public class LoanListModel {

    public int total_page;
    public int page_size;
    public ArrayList<LoanDetailModel> contents;

    /**
     * Description:	收或支的提现信息
     */
    public static class LoanDetailModel{

        public String contract_no;
        public String last_repay_time;// 最后还款日期
        public String real_repay_time;//实际还款时间
        public int late_day; //逾期天数
        public String status;//状态
        public String status_desc;//状态描述文案
        public String total_fee;
        public String service_fee;
        public String duration;//还款天数
        private final String READY_REPAY = "READY_REPAY";//待还款
        private final String REPAY_SUC = "REPAY_SUC";//还款成功
        private final String OVERDUE = "OVERDUE";//逾期

        /**
         * Exact string compare against "OVERDUE"; status must be non-null, or this throws a
         * NullPointerException.
         */
        public boolean isOverTime(){
            if(status.equals(OVERDUE)){
                return true;
            }else{
                return false;
            }
        }
        /**
         * True only when status equals "REPAY_SUC"; the same non-null rule as isOverTime applies.
         */
        public boolean isPaid(){
            if(status.equals(REPAY_SUC)){
                return true;
            }else{
                return false;
            }
        }
    }


}
