/*
 * API response holding one bank card's details: card id, bank code and name, id card, bank
 * address, reserved phone number, account name and an int own_bank_id.
 */
package com.evrilin.android.auth.logic.model;

import com.evrilin.android.common.api.model.ApiStatusModel;

/**
 * 银行卡卡号信息.
 * 
 */
public class OwnBankInfoResult extends ApiStatusModel {

  public Result result;

  /**
   * Static nested class, so a Result can be created without an enclosing OwnBankInfoResult.
   */
  public static class Result {
    /** 银行卡编号. */
    public String banking_card_id;

    /** 银行编号. */
    public String bank_code;

    /** 银行名称. */
    public String bank_name;

    /** 身份证号码. */
    public String id_card;

    /** 银行地址. */
    public String bank_address;

    /** 预留手机号码. */
    public String reserve_phone_number;

    /** 账户名称. */
    public String id_name;

    /** 是否属于本人. */
    public int own_bank_id;
  }
}
