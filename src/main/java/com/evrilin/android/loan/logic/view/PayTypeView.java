/*
 * Receives pay types as an ArrayList, matching the list shape of LoanApi.getPayTypes, or an error
 * message.
 */
package com.evrilin.android.loan.logic.view;

import com.evrilin.android.loan.logic.model.PayTypeModel;

import java.util.ArrayList;

public interface PayTypeView {
    void onPayTypesLoaded(long requestKey, long requestNum, ArrayList<PayTypeModel> data);

    void onPayTypesError(long requestKey, long requestNum, String message);
}
