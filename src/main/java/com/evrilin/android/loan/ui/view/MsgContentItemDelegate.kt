/*
 * Binds one message row in a recycler list. The delegate accepts every item, resets the recycled
 * row's views, then fills in the title, time, content, detail label, an optional banner picture
 * and a type icon. Read state comes from status "1" and drives one text colour shared by title,
 * content and tips. It also sets the icon's drawable level, so each type drawable can show read
 * and unread variants. An unknown or null type falls back to the system icon.
 */
package com.evrilin.android.loan.ui.view

import android.content.Context
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.facebook.drawee.view.SimpleDraweeView
import com.evrilin.android.common.ui.adapter.recycler.base.ItemDelegate
import com.evrilin.android.common.ui.adapter.recycler.base.ViewHolder
import com.evrilin.android.common.utils.ImageLoader
import com.evrilin.android.loan.R
import com.evrilin.android.loan.logic.model.MsgContentVO

class MsgContentItemDelegate(private val context: Context) : ItemDelegate<MsgContentVO> {

    override fun getItemViewLayoutId(): Int = R.layout.message_item

    /**
     * Always true, so this delegate handles every row of its adapter regardless of item or
     * position.
     */
    override fun isForViewType(item: MsgContentVO?, position: Int): Boolean {
        return true
    }

    override fun convert(holder: ViewHolder?, item: MsgContentVO?, position: Int) {
        if (item == null || holder == null) {
            return
        }
        val imageView: ImageView = holder.getView(R.id.msg_img)
        val msgTitle: TextView = holder.getView(R.id.msg_title)
        val msgTime: TextView = holder.getView(R.id.msg_time)
        val msgContent: TextView = holder.getView(R.id.msg_content)
        val msgTips: TextView = holder.getView(R.id.msg_tips)
        val msgPic: SimpleDraweeView = holder.getView(R.id.msg_pic)
        // Row views are recycled, so the banner visibility, texts and line limit are reset first;
        // otherwise a previous item's banner or two-line limit could carry over.
        msgPic.visibility = View.GONE
        msgTitle.text = ""
        msgTime.text = ""
        msgContent.text = ""
        msgContent.maxLines = 3
        val icon = when (item.type) {
            "SYSTEM" -> {
                R.drawable.message_system_type
            }
            "SERVICE" -> {
                R.drawable.message_service_type
            }
            "ACTIVITY" -> {
                R.drawable.message_activity_type
            }
            "BUSINESS" -> {
                R.drawable.message_personal_type
            }
            else -> R.drawable.message_system_type
        }
        // 已读为1，未读为0
        val level: Int
        val titleColor: Int
        // Any status other than "1", including null, counts as unread and gets level 0.
        if (TextUtils.equals("1", item.status)) {
            level = 1
            titleColor = context.resources.getColor(R.color.message_read)
        } else {
            level = 0
            titleColor = context.resources.getColor(R.color.message_unread)
        }
        // A banner makes room for the picture by cutting content to two lines; with an empty or
        // null banner the picture stays hidden and content keeps three lines.
        if (!TextUtils.isEmpty(item.banner)) {
            ImageLoader.displayImage(msgPic, item.banner)
            msgPic.visibility = View.VISIBLE
            msgContent.maxLines = 2
        }
        msgTitle.text = item.title
        msgTitle.setTextColor(titleColor)
        msgTime.text = item.time
        msgContent.text = item.content
        msgContent.setTextColor(titleColor)
        // A null or empty see_detail_text falls back to a fixed default label.
        msgTips.text = if (TextUtils.isEmpty(item.see_detail_text))  "查看详情" else item.see_detail_text
        msgTips.setTextColor(titleColor)
        imageView.setImageResource(icon)
        // The level picks the read or unread state, for drawables that vary by level.
        imageView.setImageLevel(level)
    }
}
