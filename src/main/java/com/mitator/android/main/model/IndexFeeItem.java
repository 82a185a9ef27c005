/*
 * Holds one fee entry as two strings, an amount and a name, with plain getters and setters; the
 * amount is kept as text, not as a number.
 */
package com.mitator.android.main.model;

public final class IndexFeeItem {

    private String fee_amount;
    private String fee_name;

    public final String getFee_amount() {
        return this.fee_amount;
    }

    public final void setFee_amount(String fee_amount) {
        this.fee_amount = fee_amount;
    }

    public final String getFee_name() {
        return this.fee_name;
    }

    public final void setFee_name(String fee_name) {
        this.fee_name = fee_name;
    }
}
