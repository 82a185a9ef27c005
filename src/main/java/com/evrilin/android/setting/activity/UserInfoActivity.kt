/*
 * Shows a diagnostics screen filled once in initViews with the device UDID, git code, root check,
 * network type, carrier, channel, X5 core status and company name. Each value comes from a shared
 * utility or constant and goes into its own TextView. A long press on the UDID copies it to the
 * clipboard. Ten quick taps on the title bar open UserInfoActivity2.
 */
package com.evrilin.android.setting.activity

import android.content.ClipboardManager
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.evrilin.android.common.h5.webview.X5WebViewManager
import com.evrilin.android.common.ui.activity.BaseActivity
import com.evrilin.android.common.ui.view.toast.ToastManager
import com.evrilin.android.common.utils.DeviceInfo
import com.evrilin.android.common.utils.NetworkUtils
import com.evrilin.android.common.utils.channel.ChannelUtils
import com.evrilin.android.logic.config.AppConstants
import com.evrilin.android.network.EnvironmentCheck
import com.evrilin.android.setting.R
import com.tencent.smtt.sdk.WebView

class UserInfoActivity : BaseActivity() {

    private var udidView: TextView? = null
    private var gitView: TextView? = null
    private var rootView: TextView? = null
    private var netView: TextView? = null
    private var simView: TextView? = null
    private var channelView: TextView? = null
    private var x5StatusView: TextView? = null
    private var companyNameView: TextView? = null

    private var clickCount = 0
    private var lastClickTime: Long = 0
    private var currentTime: Long = 0

    /**
     * Example: taps at 0, 300 and 700 ms give counts 1, 2 and 3. A tap at 1300 ms comes more than
     * 500 ms after the last one, so the count resets to 1. The tenth tap in an unbroken run opens
     * the next screen and sets the count back to 0.
     */
    fun onTitleBarClick() {
        currentTime = System.currentTimeMillis()
        if (currentTime - lastClickTime <= 500) {
            clickCount++
        } else {
            clickCount = 1
        }
        lastClickTime = currentTime

        if (clickCount >= 10) {
            clickCount = 0
            startActivity(Intent(this, UserInfoActivity2::class.java))
        }

    }

    override fun initViews(savedInstanceState: Bundle?) {
        setPageTitle("彩蛋")

        udidView = findViewById(R.id.udid_value)
        gitView = findViewById(R.id.git_value)
        rootView = findViewById(R.id.root_value)
        netView = findViewById(R.id.net_value)
        simView = findViewById(R.id.sim_value)
        channelView = findViewById(R.id.channel_value)
        x5StatusView = findViewById(R.id.x5_status_value)
        companyNameView = findViewById(R.id.company_full_name)

        companyNameView?.text = AppConstants.companyFullName

        findViewById<View>(R.id.title_bar).setOnClickListener { onTitleBarClick() }

        udidView?.text = DeviceInfo.getUdid(this)
        udidView?.setOnLongClickListener {
            val cm = getSystemService(CLIPBOARD_SERVICE) as ClipboardManager
            // Copies the trimmed text. Returning false leaves the long click unconsumed, so other
            // long-click handling still runs.
            cm.text = udidView?.text?.toString()?.trim()
            ToastManager.getInstance().showToast("复制成功")
            false
        }

        gitView?.text = AppConstants.gitCode
        rootView?.text = if (EnvironmentCheck.isRooted()) "是" else "否"
        netView?.text = NetworkUtils.getNetworkType(this)
        simView?.text = NetworkUtils.getCarrierName(this)
        channelView?.text = ChannelUtils.getChannel(this)
        // Creates a throwaway X5 WebView only to ask whether the X5 core is loaded.
        x5StatusView?.text = if (X5WebViewManager.getInstance().isX5CoreLoaded(WebView(this))) "已加载" else "未加载"
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_userinfo
    }
}
