package com.evrilin.android.loan.ui.view.callback

import android.content.Context
import android.text.Spannable
import android.text.SpannableString
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import android.widget.TextView
import com.evrilin.android.common.ui.adapter.recycler.base.ItemDelegate
import com.evrilin.android.common.ui.adapter.recycler.base.ViewHolder
import com.evrilin.android.loan.R
import com.evrilin.android.loan.ui.drawer.PageParams
import com.evrilin.android.loan.ui.drawer.PageParamsBuilder

/**
 * Binds a PageParamsBuilder item as text in which one part can be tapped.
 */
class DescItemDelegate<T : PageParams> : ItemDelegate<T> {
    override fun getItemViewLayoutId(): Int {
        return R.layout.desc_item
    }

    override fun convert(holder: ViewHolder, pageParams: T, i: Int) {
        val descItem = pageParams as PageParamsBuilder
        // If code is not part of name, the text is shown with no link.
        val spannableString = SpannableString(descItem.name)
        // Make the first occurrence of the clickable part a link
        if (descItem.name.contains(descItem.code)) {
            // Only the first match is linked. For example, with name "Read the terms" and
            // code "terms", start is 9 and end is 14.
            val start = descItem.name.indexOf(descItem.code)
            val end = start + descItem.code.length
            spannableString.setSpan(
                ClickableDescSpan(
                    holder.getItemView().context,
                    descItem
                ),
                start,
                end,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }
        val content_tv = holder.getView<TextView>(R.id.descTv)
        // LinkMovementMethod is needed for the ClickableSpan to get taps.
        content_tv.movementMethod = LinkMovementMethod.getInstance()
        content_tv.text = spannableString

    }

    override fun isForViewType(pageParams: T, i: Int): Boolean {
        return pageParams is PageParamsBuilder
    }

    inner class ClickableDescSpan(
        private val context: Context,
        private val descItem: PageParamsBuilder
    ) : ClickableSpan() {

        override fun onClick(widget: View) {
            if (null != descItem.view) {
                descItem.view.onConfirm()
            }
        }

        /**
         * The link colour is set here, and the base class styling is not called.
         */
        override fun updateDrawState(ds: TextPaint) {
            ds.color = context.resources.getColor(R.color.theme_txt_blue_color)
        }
    }
}
