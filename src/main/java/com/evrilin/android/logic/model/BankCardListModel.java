/*
 * API response for a card list, extending the common status model; result holds the can_add string
 * and the list of card items.
 */
package com.evrilin.android.logic.model;

import com.evrilin.android.common.api.model.ApiStatusModel;

import java.util.ArrayList;

public class BankCardListModel extends ApiStatusModel {

    public BankCardListResult result;
    public class BankCardListResult{
        public String can_add;
        public ArrayList<BankCardItemModel> cards;
    }
}
