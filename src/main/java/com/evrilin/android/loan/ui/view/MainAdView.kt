/*
 * Binds an ad model onto a loan status detail view after the base binding runs. The ad image shows
 * only when the model has an img value, and a click logs an event and then opens target_url.
 */
package com.evrilin.android.loan.ui.view

import android.text.TextUtils
import android.view.View
import com.evrilin.android.EventTracker
import com.evrilin.android.common.ui.helper.LinkOpener
import com.evrilin.android.common.utils.ImageLoader
import com.evrilin.android.loan.logic.model.MainAdModel

class MainAdView(view: View, iLoanStatusViewSub: DetailCallback) : LoanStatusDetailView(view, iLoanStatusViewSub) {

    override fun setAdModel(mainAdModel: MainAdModel) {
        super.setAdModel(mainAdModel)
        // TextUtils.isEmpty counts both null and an empty string as missing, so either one hides
        // the image.
        if (!TextUtils.isEmpty(mainAdModel.img)) {
            ImageLoader.displayImage(adDraweeView, mainAdModel.img)
            adDraweeView.visibility = View.VISIBLE
        } else {
            adDraweeView.visibility = View.GONE
        }

        if (!TextUtils.isEmpty(mainAdModel.target_url)) {
            adDraweeView.setOnClickListener {
                EventTracker.track("act_main_reject_ad_click").send()
                LinkOpener.openLink(context, mainAdModel.target_url)
            }
        }
    }

}
