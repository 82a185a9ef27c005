/*
 * Shows a full-screen advertising dialog with an image and a close button. showAd must receive a
 * model with a non-empty image before the dialog appears, and it stores the model that the image
 * click handler later reads. Both views use ThrottledClickListener, record a tracking event and
 * dismiss the dialog. The image click also opens the model's target URL when one is present.
 */
package com.evrilin.android.loan.ui.view

import android.content.Context
import android.text.TextUtils
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import com.facebook.drawee.view.SimpleDraweeView
import com.evrilin.android.EventTracker
import com.evrilin.android.common.ui.helper.LinkOpener
import com.evrilin.android.common.ui.view.ThrottledClickListener
import com.evrilin.android.common.ui.view.dialog.BaseDialog
import com.evrilin.android.common.utils.ImageLoader
import com.evrilin.android.loan.R
import com.evrilin.android.loan.logic.model.AdsFloatModel

class MessageAdvDialog(context: Context) : BaseDialog(context) {

    private val closeButton: ImageView
    private val picView: SimpleDraweeView
    /**
     * Set only by showAd; while null, an image click just dismisses.
     */
    private var adsModel: AdsFloatModel? = null


    init {
        val view = View.inflate(context, R.layout.message_id_adv_dialog, null)
        closeButton = view.findViewById(R.id.msg_adv_close) as ImageView
        closeButton.setOnClickListener(object : ThrottledClickListener() {
            override fun onSingleClick(v: View) {
                EventTracker.of("act_main_float_ad_close_click").submit()
                this@MessageAdvDialog.dismiss()
            }
        })
        picView = view.findViewById(R.id.msg_pic) as SimpleDraweeView
        picView.setOnClickListener(object : ThrottledClickListener() {
            override fun onSingleClick(v: View) {
                // The target URL is logged even when empty, but only a non-empty one is opened.
                if (adsModel != null) {
                    var bundle = mutableMapOf<String,Any>()
                    bundle["url"] = adsModel!!.target_url
                    EventTracker.of("act_main_float_ad_click").setBussiness(bundle).submit()
                    if (!TextUtils.isEmpty(adsModel!!.target_url)) {
                        LinkOpener.openLink(this@MessageAdvDialog.context, adsModel!!.target_url)
                    }
                }
                this@MessageAdvDialog.dismiss()
            }
        })

        setContentView(view)
        // Back presses and outside touches cannot close it, leaving the close button and the image
        // click as the ways it dismisses itself.
        setCancelable(false)
        val window = getWindow()
        if (window != null) {
            // Clearing the decor padding along with MATCH_PARENT size lets the layout fill the
            // whole window.
            window.decorView.setPadding(0, 0, 0, 0)
            val layoutParams = window.attributes
            layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT
            layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT
            window.attributes = layoutParams
        }

    }

    fun showAd(model: AdsFloatModel?) {
        // Returns without showing when there is no image; any earlier model is kept.
        if (model == null || TextUtils.isEmpty(model.img)) {
            return
        }
        adsModel = model
        ImageLoader.displayImage(picView, model.img)
        show()

    }
}
