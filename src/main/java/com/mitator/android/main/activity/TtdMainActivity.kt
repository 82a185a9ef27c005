/*
 * Hosts the main screen at route "/ttd_main_ui/main" and plugs screen-specific views into the
 * hooks of BaseMainActivity. Each init hook either builds a view directly or inflates one of the
 * base class's stubs. It then wraps the result and assigns it to a field the base class holds.
 * onCreate then fetches the credit view's banner and sets the window background. It also installs
 * a pull-to-refresh header, with a check that only lets a refresh start when the scroll view is at
 * its top.
 */
package com.mitator.android.main.activity

import android.os.Bundle
import android.view.View
import android.widget.ScrollView
import com.alibaba.android.arouter.facade.annotation.Route
import com.evrilin.android.common.ui.view.ptr.PtrListeners
import com.evrilin.android.loan.ui.activity.BaseMainActivity
import com.mitator.android.main.R
import com.mitator.android.main.view.LatePayBackView
import com.mitator.android.main.view.LoanFeeView
import com.mitator.android.main.view.MainAdView
import com.mitator.android.main.view.MainDrawerView
import com.mitator.android.main.view.PullRefreshHeader
import com.mitator.android.main.view.TtdMyCreditView

@Route(path = "/ttd_main_ui/main")
class TtdMainActivity : BaseMainActivity() {

    /**
     * Resolved on first use, which is the refresh check installed in onCreate.
     */
    private val scrollView: ScrollView by lazy { findViewById(R.id.scrollView) as ScrollView }

    override fun initViews() {
        drawerView = MainDrawerView(this, this, drawerLayout, leftMenuPanel)
    }

    override fun initListeners() {
        val loanStub = mLoanViewStub.inflate()
        loanView = LoanFeeView(loanStub, this)
    }

    override fun initData() {
        val statusStub = mLoanStatusStub.inflate()
        loanStatusView = MainAdView(statusStub, this)
    }

    override fun initStatus() {
        val payView = mLoanUnpayStub.inflate()
        payBackView = LatePayBackView(payView, this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        (myCreditView as TtdMyCreditView).getBanner()
        val view: View = findViewById(android.R.id.content)
        view.setBackgroundColor(resources.getColor(R.color.main_activity_bg))
        vipPtrLayout.setHeader(PullRefreshHeader(this))
        vipPtrLayout.setCheckRefreshListener(object : PtrListeners.CheckRefreshListener {
            override fun canRefresh(content: View?): Boolean {
                // scrollY is 0 at the top, so a pull starts a refresh only when nothing is
                // scrolled off above.
                return scrollView.scrollY <= 0
            }
        })
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_main2
    }
}
