/*
 * Serializable data holder for one bank card, with fields named after response keys. mBankItemType
 * holds one of two constants and defaults to NORMAL_CARD; ADD_CARD is the other value.
 */
package com.evrilin.android.logic.model;

import java.io.Serializable;

public class BankCardItemModel implements Serializable {
    public String bank_name;
    public String no;
    public String bank_code;
    public String bank_icon_url;
    public String background_color;
    public String default_card;
    public String is_valid;
    public String reserve_phone_last_four_number;
    public String banking_card_id;
    public String banking_card_id_last_four;
    public static final String ADD_CARD = "ADD_CARD";
    public static final String NORMAL_CARD = "NORMAL_CARD";
    public String mBankItemType = NORMAL_CARD;
}
