/*
 * Hosts the main loan page at the route that LoanRecordDetailActivity navigates back to. It fills
 * the BaseMainActivity hooks by inflating each view stub into its view: the drawer, loan header,
 * ad view and pay-back delay view. Each stub is inflated only once, as a ViewStub allows.
 */
package com.evrilin.android.loan.ui.activity

import android.os.Bundle
import android.view.View
import com.alibaba.android.arouter.facade.annotation.Route
import com.evrilin.android.loan.R
import com.evrilin.android.common.ui.view.ptr.HorizontalMoveView
import com.evrilin.android.loan.ui.view.LoanHeaderView
import com.evrilin.android.loan.ui.view.MainAdView
import com.evrilin.android.loan.ui.view.PayBackDelayView
import com.evrilin.android.loan.ui.view.drawer.MainDrawer

@Route(path = "/biz_loan_ui/main")
class MainActivity : BaseMainActivity() {
    override fun initViews() {
        drawerView = MainDrawer(this, this, drawerLayout, leftMenuPanel)
    }

    override fun initListeners() {
        loanView = LoanHeaderView(mLoanViewStub.inflate(), this)
        // The header also drives the horizontal moves of vipPtrLayout, so LoanHeaderView must be a
        // HorizontalMoveView or this cast fails.
        vipPtrLayout.setHorizontalMoveView(loanView as HorizontalMoveView)
    }

    override fun initData() {
        loanStatusView = MainAdView(mLoanStatusStub.inflate(), this)
    }

    override fun initStatus() {
        payBackView = PayBackDelayView(mLoanUnpayStub.inflate(), this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Paints the whole content area in the main page color.
        findViewById<View>(android.R.id.content).setBackgroundColor(resources.getColor(R.color.main_page_color))
    }

    override fun getLayoutId() = R.layout.fragment_main


}
