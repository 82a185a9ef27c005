/*
 * Serializable set of employment answers: employer number, name, address and address area id, plus
 * post, trade and income ids. Every one of these is held as a string.
 */
package com.evrilin.android.auth.logic.model;

import java.io.Serializable;

public class EmploymentData implements Serializable {
    //企业编号
    public String employer_number;
    //企业名
    public String employer_name;
    //企业地址所在地区编号
    public String employer_address_id;
    //企业地址
    public String employer_address;
    //职业
    public String post_id;
    //行业
    public String trade_id;
    //薪资
    public String income_id;

}
