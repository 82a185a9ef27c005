/*
 * Binds "NORMAL_CARD" rows of a bank card list. Invalid cards lose their icon, get a grey panel
 * and a name suffix. Valid cards take the server-provided panel color, mark the default card and
 * load the bank icon. Both kinds then get the phone tail and the card number.
 */
package com.evrilin.android.auth.ui.form

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.text.TextUtils
import android.view.View
import com.facebook.drawee.view.SimpleDraweeView
import com.evrilin.android.auth.ui.R
import com.evrilin.android.common.ui.adapter.recycler.base.ItemDelegate
import com.evrilin.android.common.ui.adapter.recycler.base.ViewHolder
import com.evrilin.android.common.utils.ImageLoader
import com.evrilin.android.common.utils.LogUtils
import com.evrilin.android.logic.model.BankCardItemModel

class BankCardItemDelegate: ItemDelegate<BankCardItemModel> {
    override fun getItemViewLayoutId(): Int {
        return R.layout.bank_card_list_item
    }

    override fun convert(holder: ViewHolder, bankCardModel: BankCardItemModel, position: Int) {
        // Any exception, such as Color.parseColor rejecting a malformed color or a background that
        // is not a GradientDrawable, is logged, and fields not yet set keep what the recycled view
        // last showed.
        try {
            // Only the exact string "0" marks a card invalid; any other value, including null,
            // takes the valid branch.
            if (TextUtils.equals("0", bankCardModel.is_valid)) {
                // The background is mutated before being recolored, so the grey applies to this
                // view's own drawable state.
                holder.getView<SimpleDraweeView>(R.id.bank_card_img).visibility = View.GONE

                (holder.getView<View>(R.id.bank_card_panel).background.mutate() as GradientDrawable)
                    .setColor(Color.parseColor("#D2D2DB"))
                val bankName = "${bankCardModel.bank_name}(已失效)"
                holder.setText(R.id.bank_card_name, bankName)

            } else {
                // An empty or null color leaves the layout's own background color in place.
                if (!TextUtils.isEmpty(bankCardModel.background_color)) {
                    (holder.getView<View>(R.id.bank_card_panel).background as GradientDrawable)
                        .setColor(Color.parseColor(bankCardModel.background_color))
                }
                // For example, bank_name "X" with default_card "1" gives "X(默认)", and any other
                // default_card value gives just "X".
                val bankName = "${bankCardModel.bank_name}${if (TextUtils.equals("1", bankCardModel.default_card)) "(默认)" else ""}"
                holder.setText(R.id.bank_card_name, bankName)

                val bankIcon = holder.getView<SimpleDraweeView>(R.id.bank_card_img)
                bankIcon.run {
                    visibility = View.VISIBLE
                    ImageLoader.displayImage(bankIcon, bankCardModel.bank_icon_url)
                }
            }
            val bankPhone = "手机尾号${bankCardModel.reserve_phone_last_four_number}"
            holder.setText(R.id.bank_card_phone, bankPhone)
            holder.setText(R.id.bank_card_num, bankCardModel.banking_card_id_last_four)
        } catch (e: Exception) {
            LogUtils.logThrowable(BankCardItemDelegate::class.java, e)
        }
    }

    override fun isForViewType(item: BankCardItemModel, position: Int): Boolean {
        return "NORMAL_CARD" == item.mBankItemType
    }
}
