/*
 * One repayment method and how its display name is built from the type, bank and card number.
 */
package com.evrilin.android.loan.logic.model;

/**
 * Description:	还款方式
 */
public class PayTypeModel {

    public static final String WECHAT = "WECHAT";
    public static final String QUICK = "QUICK";

    public String bank;//银行名字
    public String phone;//绑定手机号码
    public String pay_type;//支付类型
    public String icon;//银行icon
    public String bank_card;
    public int is_default;
    public String is_valid; //是否可用
    public String receipt_no; //收款编号

    private final String cardFormat = "%s (尾号%s)";

    /**
     * WECHAT gives the fixed label; QUICK formats, e.g., bank "B" and card "6222001234" into "B
     * (尾号1234)". Any other type keeps the fixed label. pay_type must be non-null, and for QUICK
     * bank_card must have at least four characters.
     */
    public String getName(){
        String name = "微信支付";
        if(pay_type.equals(WECHAT)){
            name = "微信支付";
        }else if(pay_type.equals(QUICK)){
            name = String.format(cardFormat,bank,bank_card.substring(bank_card.length() - 4));
        }
        return name;
    }

}
