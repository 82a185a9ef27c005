package com.evrilin.android.loan.ui.activity

import android.content.Intent
import android.os.Bundle
import android.support.v4.widget.DrawerLayout
import android.view.View
import android.view.ViewStub
import android.widget.TextView
import com.evrilin.android.common.ui.activity.BaseActivity
import com.evrilin.android.common.ui.base.RouterManager
import com.evrilin.android.common.ui.helper.LinkOpener
import com.evrilin.android.common.ui.view.apk.UpdateChecker
import com.evrilin.android.common.ui.view.dialog.ActionListener
import com.evrilin.android.common.ui.view.dialog.PlusDialog
import com.evrilin.android.common.utils.PreferenceUtils
import com.evrilin.android.loan.R
import com.evrilin.android.loan.logic.async.HeadsetEvents
import com.evrilin.android.loan.logic.async.MainPresenter
import com.evrilin.android.loan.logic.model.AdsFloatModel
import com.evrilin.android.loan.logic.model.MainAdModel
import com.evrilin.android.loan.logic.model.RceiptMakeDetail
import com.evrilin.android.loan.logic.model.StartupModel
import com.evrilin.android.loan.logic.model.UserInfoModel
import com.evrilin.android.loan.logic.view.MainView
import com.evrilin.android.loan.ui.view.LoanPresenter
import com.evrilin.android.loan.ui.view.LoanStatusDetailView
import com.evrilin.android.loan.ui.view.LoanStatusPayBackView
import com.evrilin.android.loan.ui.view.MessageAdvDialog
import com.evrilin.android.loan.ui.view.TopBarView
import com.evrilin.android.loan.ui.view.VipPtrLayout
import com.evrilin.android.loan.ui.view.drawer.BaseDrawer
import com.evrilin.android.logic.model.UpdateModel

/**
 * Main screen: the top bar, the drawer and three stubs (loan offer, status timeline, repay card)
 * that subclasses fill with their own views; MainPresenter loads the data and each part shows the
 * states it handles. The one action button is set by whichever part shows.
 */
abstract class BaseMainActivity : BaseActivity(), MainView, LoanPresenter.LoanView,
        LoanStatusDetailView.DetailCallback, LoanStatusPayBackView.PayBackViewStub,
        TopBarView.TopBarClickListener, HeadsetEvents.HeadsetListener {

    protected lateinit var drawerView: BaseDrawer
    protected lateinit var drawerLayout: DrawerLayout
    protected lateinit var leftMenuPanel: View
    protected lateinit var myCreditView: TopBarView
    protected lateinit var vipPtrLayout: VipPtrLayout
    protected lateinit var mLoanViewStub: ViewStub
    protected lateinit var mLoanStatusStub: ViewStub
    protected lateinit var mLoanUnpayStub: ViewStub
    protected lateinit var loanView: LoanPresenter
    protected lateinit var loanStatusView: LoanStatusDetailView
    protected lateinit var payBackView: LoanStatusPayBackView

    private lateinit var actionBtn: TextView
    private lateinit var presenter: MainPresenter
    private var headsetEvents: HeadsetEvents? = null

    /** Builds the drawer. */
    abstract fun initViews()

    /** Inflates the loan offer stub. */
    abstract fun initListeners()

    /** Inflates the status stub. */
    abstract fun initData()

    /** Inflates the repay card stub. */
    abstract fun initStatus()

    override fun initViews(savedInstanceState: Bundle?) {
        drawerLayout = findViewById(R.id.drawerLayout) as DrawerLayout
        leftMenuPanel = findViewById(R.id.leftMenuPanel)
        myCreditView = findViewById(R.id.myCreditView) as TopBarView
        vipPtrLayout = findViewById(R.id.vipPtrLayout) as VipPtrLayout
        mLoanViewStub = findViewById(R.id.loanViewStub) as ViewStub
        mLoanStatusStub = findViewById(R.id.loanStatusStub) as ViewStub
        mLoanUnpayStub = findViewById(R.id.loanUnpayStub) as ViewStub
        actionBtn = findViewById(R.id.loanActionBtn) as TextView

        initViews()
        initListeners()
        initData()
        initStatus()

        myCreditView.bindActions(this, this)
        drawerView.registerDrawerListener()
        vipPtrLayout.setRefreshListener { presenter.loadStartup(false) }

        presenter = MainPresenter(this, this)
        presenter.loadAdFloat()
        presenter.loadUpdate()
        headsetEvents = HeadsetEvents(this, this)
        // A push or external launch hands its link on through the splash: it is opened once.
        if (savedInstanceState == null) {
            LinkOpener.openLink(this, intent.getStringExtra("SPLASH_DATA"))
        }
    }

    override fun onResume() {
        super.onResume()
        drawerView.refresh()
        presenter.loadStartup(true)
        presenter.loadUserInfoIfNeeded()
    }

    override fun onDestroy() {
        headsetEvents?.unregisterAll()
        presenter.onDestroy()
        super.onDestroy()
    }

    override fun onBackPressed() {
        if (!drawerView.closeDrawerIfOpen()) {
            super.onBackPressed()
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        loanStatusView.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    // MainView

    override fun onStartupLoaded(requestKey: Long, requestNum: Long, data: StartupModel) {
        vipPtrLayout.setRefreshing(false)
        myCreditView.call(data)
        drawerView.call(data)
        loanView.call(data)
        loanStatusView.call(data)
        payBackView.call(data)
    }

    override fun onMainDataError(requestKey: Long, requestNum: Long, message: String?) {
        vipPtrLayout.setRefreshing(false)
        showToast(message)
    }

    override fun onAdsFloatLoaded(data: AdsFloatModel) {
        MessageAdvDialog(this).showAd(data)
    }

    override fun onMainAdLoaded(data: MainAdModel) {
        loanStatusView.setAdModel(data)
    }

    override fun onUpdateLoaded(data: UpdateModel) {
        UpdateChecker(this).checkUpdate(data)
    }

    override fun onUserInfoLoaded(data: UserInfoModel) {
        PreferenceUtils.getInstance().putString("USER_HEAD_ICON", data.avatar)
        drawerView.refresh()
    }

    override fun onReceiptDetailLoaded(requestKey: Long, requestNum: Long, data: RceiptMakeDetail) {
        LoanDetailActivity.start(data)
    }

    override fun onReceiptDetailError(requestKey: Long, requestNum: Long, message: String?) {
        PlusDialog.Builder(this).setMessage(message).setConfirmText("知道了").hideCancelButton().build().show()
    }

    override fun onUserCheckError(requestKey: Long, requestNum: Long, message: String?) {
        showToast(message)
    }

    // LoanActionView: the action button and the screens it leads to

    override fun showDialog(message: String?, cancelable: Boolean, listener: View.OnClickListener?) {
        actionBtn.text = message
        actionBtn.isEnabled = cancelable
        actionBtn.setOnClickListener(listener)
    }

    override fun showAmount(contractNo: String?, amount: Long?) {
        actionBtn.text = contractNo
        actionBtn.isEnabled = false
        actionBtn.setOnClickListener(null)
    }

    /** Opens the profile, where the missing auth steps are filled in. */
    override fun setLoading(loading: Boolean) {
        RouterManager.getInstance().navigate("/biz_auth_ui/profile")
    }

    /** Opens login. */
    override fun dismissDialog() {
        RouterManager.getInstance().navigate("/biz_account_ui/login")
    }

    /** The user has seen the status: report the click, then reload. */
    override fun showPayTip(payValidateCode: String?, amount: Long?) {
        presenter.checkUserAndReload()
    }

    override fun submitLoan(loanPrice: String, duration: Int) {
        presenter.loadByType(loanPrice, duration)
    }

    override fun showInfoDialog() {
        PlusDialog.Builder(this)
                .setMessage("完善个人资料后即可借款")
                .setConfirmText("去完善")
                .hideCancelButton()
                .setActionListener(object : ActionListener {
                    override fun onActinCancel() {
                    }

                    override fun onAction() {
                        PreferenceUtils.getInstance().putBoolean("IS_SHOW_INFO_DIALOG", true)
                        setLoading(true)
                    }
                })
                .build().show()
    }

    override fun openRepayPage(contractNo: String) {
        startActivity(Intent(this, PayRequestActivity::class.java).putExtra(BasePayRequestActivity.contractNoKey, contractNo))
    }

    override fun openRepayPageWithType(contractNo: String, type: Int) {
        startActivity(Intent(this, XuQiRequestActivity::class.java).putExtra(BasePayRequestActivity.contractNoKey, contractNo))
    }

    override fun notifyRejected() {
        presenter.loadByKey("main_reject")
    }

    // TopBarClickListener

    override fun onLeftImageClick() {
        drawerView.toggleDrawer()
    }

    override fun onRingBellClick() {
        myCreditView.setRingBellState(false)
        RouterManager.getInstance().navigate("/biz_loan_ui/MESSAGE_CENTER")
    }

    // HeadsetListener: HeadsetEvents itself stores what the sensors and location report

    override fun onHeadsetStateChanged(active: Boolean) {
    }

    override fun onHeadsetPlugged() {
    }

    override fun onHeadsetUnplugged() {
    }

    override fun onNetworkChanged() {
    }

    override fun onBatteryChanged() {
    }

    override fun onUserUnlocked() {
    }
}
