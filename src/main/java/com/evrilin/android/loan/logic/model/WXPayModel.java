/*
 * Payment parameters; packages maps to the JSON key "package", a Java keyword, through Gson's
 * SerializedName.
 */
package com.evrilin.android.loan.logic.model;

import com.google.gson.annotations.SerializedName;

public class WXPayModel {
    public String partner_id;
    public String trade_no;
    public String prepay_id;
    @SerializedName("package")
    public String packages;
    public String nonce_str;
    public String timestamp;
    public String sign;
}
