/*
 * Renewal quote: fees and totals as strings, plus the choices of renewal duration as a string
 * list.
 */
package com.evrilin.android.loan.logic.model;

import java.util.ArrayList;

/**
 * Description:	续期信息
 */
public class XuQiRequestModel {

    public String last_repay_time;
    public String total_fee;//总共还款金额
    public String total_no_amount;
    public String cur_overdue_fee;
    public String cur_service_fee;
    public String renewal_service_fee;
    public ArrayList<String> durations;
}
