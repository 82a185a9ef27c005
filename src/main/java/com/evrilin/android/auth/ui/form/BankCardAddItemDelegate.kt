/*
 * Draws the static "add card" row of a bank card list: the delegate claims only items whose type
 * is "ADD_CARD", and convert binds nothing because the layout needs no data.
 */
package com.evrilin.android.auth.ui.form

import com.evrilin.android.auth.ui.R
import com.evrilin.android.common.ui.adapter.recycler.base.ItemDelegate
import com.evrilin.android.common.ui.adapter.recycler.base.ViewHolder
import com.evrilin.android.logic.model.BankCardItemModel

class BankCardAddItemDelegate: ItemDelegate<BankCardItemModel> {
    override fun getItemViewLayoutId(): Int {
        return R.layout.add_bank_card_item
    }

    override fun convert(holder: ViewHolder, bankCardModel: BankCardItemModel, position: Int) {
    }

    override fun isForViewType(item: BankCardItemModel, position: Int): Boolean {
        return "ADD_CARD" == item.mBankItemType
    }
}
