/*
 * Serializable holder for a bank name, a bank code and a card id.
 */
package com.evrilin.android.auth.logic.model;

import java.io.Serializable;

public class BankData implements Serializable {
    public String bankName;
    public String bankCardId;
    public String bankCode;
}
