/*
 * Ad banner for the loan status area: after the base class takes the model, it shows the image
 * when one is given and hides the view otherwise.
 */
package com.mitator.android.main.view

import android.text.TextUtils
import android.view.View
import com.evrilin.android.EventTracker
import com.evrilin.android.common.ui.helper.LinkOpener
import com.evrilin.android.common.utils.ImageLoader
import com.evrilin.android.loan.logic.model.MainAdModel
import com.evrilin.android.loan.ui.view.LoanStatusDetailView

class MainAdView(view: View, iLoanStatusViewSub: LoanStatusDetailView.DetailCallback) : LoanStatusDetailView(view, iLoanStatusViewSub) {

    override fun setAdModel(mainAdModel: MainAdModel) {
        // The base implementation handles the model first, before the image binding below.
        super.setAdModel(mainAdModel)
        if (!TextUtils.isEmpty(mainAdModel.img)) {
            ImageLoader.displayImage(adDraweeView, mainAdModel.img)
            adDraweeView.setVisibility(View.VISIBLE)
        } else {
            adDraweeView.setVisibility(View.GONE)
        }
        if (!TextUtils.isEmpty(mainAdModel.target_url)) {
            // A click records a tracking event before opening the target link.
            adDraweeView.setOnClickListener {
                EventTracker.track("act_main_reject_ad_click").send()
                LinkOpener.openLink(context, mainAdModel.target_url)
            }
        }
    }

}
