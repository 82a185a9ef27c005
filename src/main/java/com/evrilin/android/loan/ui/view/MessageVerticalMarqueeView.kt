/*
 * Flips vertically through BulletinVO notices, inflating one text view per notice. Clicking a
 * notice records a tracking event, then marks the notice read through CommonApi in an Rx pipeline,
 * then opens its target link when one is present.
 */
package com.evrilin.android.loan.ui.view

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import com.evrilin.android.EventTracker
import com.evrilin.android.common.ui.helper.LinkOpener
import com.evrilin.android.common.ui.view.BannerFlipper
import com.evrilin.android.common.utils.LogUtils
import com.evrilin.android.common.utils.rx.RxSchedulers
import com.evrilin.android.loan.R
import com.evrilin.android.loan.logic.api.CommonApi
import com.evrilin.android.loan.logic.model.BulletinVO
import rx.Observable

/**
 * describe: 跑马灯提示
 */
class MessageVerticalMarqueeView : BannerFlipper<BulletinVO> {

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    /**
     * data must be non-null, since casting null to the non-null BulletinVO throws.
     */
    override fun createView(data: BulletinVO?): View {
        return createItemView(data as BulletinVO)
    }

    fun createItemView(bulletinVO: BulletinVO): View {
        val view = LayoutInflater.from(context).inflate(R.layout.message_marquee_item, null)
        val msgContent = view.findViewById(R.id.msg_content) as TextView

        msgContent.text = bulletinVO.text
        // Order on click: tracking event, read mark, then navigation.
        view.setOnClickListener {
            EventTracker.event("act_first_noticeboard_click").track()
            recordRead(bulletinVO.code)
            openTargetUrl(bulletinVO.target_url)
        }

        return view
    }

    fun openTargetUrl(target_url: String) {
        if (!TextUtils.isEmpty(target_url)) {
            LinkOpener.openLink(context, target_url)
        }
    }

    fun recordRead(msg_no: String) {
        // Notices without a code are not marked read.
        if (TextUtils.isEmpty(msg_no))
            return
        // The API call runs in the Observable body, composed with RxSchedulers.transformer.
        // Exceptions are logged and swallowed, so the subscriber, which has no handlers, never
        // sees them and receives no completion.
        Observable.create<Any> { subscriber ->
            try {
                subscriber.onNext(CommonApi(context.applicationContext).markMsgRead(msg_no))
            } catch (e: Exception) {
                LogUtils.logThrowable(this@MessageVerticalMarqueeView::class.java, e)
            }
        }.compose(RxSchedulers.transformer()).subscribe()
    }
}
