/*
 * API response for a bank card upload, whose public result is a BankCardItemModel describing the
 * card.
 */
package com.evrilin.android.auth.logic.model;

import com.evrilin.android.common.api.model.ApiStatusModel;
import com.evrilin.android.logic.model.BankCardItemModel;

/**
 * 银行卡上传成功
 */
public class BankCardUploadResult extends ApiStatusModel {
    public BankCardItemModel result;
}
