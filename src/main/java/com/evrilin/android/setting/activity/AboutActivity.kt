/*
 * Fills the About screen from app constants and the installed version name, and wires two tap
 * targets. The company row opens the configured website in an in-app web view, but only when a URL
 * is set. The app description row counts rapid taps and opens UserInfoActivity after ten. The tap
 * state lives in three fields shared by that listener, so the count carries over between taps and
 * resets after a gap of more than 500 ms or after the launch.
 */
package com.evrilin.android.setting.activity

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.evrilin.android.common.ui.activity.BaseActivity
import com.evrilin.android.common.ui.view.webview.WebViewActivity
import com.evrilin.android.common.utils.AppInfoUtils
import com.evrilin.android.logic.config.AppConstants
import com.evrilin.android.setting.R

class AboutActivity : BaseActivity() {
    private var aboutAppText: TextView? = null
    private var versionText: TextView? = null
    private var companyText: TextView? = null
    private var iconImage: ImageView? = null
    private var companyFullNameText: TextView? = null
    /**
     * Number of consecutive quick taps on the app row. A slow tap sets it to 1, and opening the
     * user info page sets it to 0.
     */
    private var clickCount: Int = 0
    /**
     * Time of the tap before the current one. It starts at 0, so the first tap always has a large
     * gap and counts as 1.
     */
    private var previousClickTime: Long = 0
    private var lastClickTime: Long = 0

    override fun initViews(savedInstanceState: Bundle?) {
        aboutAppText = findViewById(R.id.aboutApp) as TextView
        versionText = findViewById(R.id.versionName) as TextView
        companyText = findViewById(R.id.aboutCompany) as TextView
        companyFullNameText = findViewById(R.id.company_full_name) as TextView
        iconImage = findViewById(R.id.appIcon) as ImageView
        val aboutText = getString(R.string.TxtAbout)
        companyText?.text = aboutText

        companyFullNameText?.text = AppConstants.companyFullName
        iconImage?.setImageResource(AppConstants.aboutLogoRes)
        findViewById<View>(R.id.aboutCompanyLayout)?.setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(v: View) {
                // A null or empty URL makes the tap do nothing.
                if (!TextUtils.isEmpty(AppConstants.companyWebsiteUrl)) {
                    WebViewActivity.start(this@AboutActivity, AppConstants.companyWebsiteUrl, aboutText)
                }
            }
        })
        findViewById<View>(R.id.aboutAppLayout).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // Ten taps, each within 500 ms of the previous one, open the user info page
                lastClickTime = System.currentTimeMillis()
                // Example: taps at 1000, 1400 and 1950 ms give counts 1, 2 and then 1 again,
                // because 1950 - 1400 = 550 is over the 500 ms limit.
                if (lastClickTime - previousClickTime <= 500) {
                    clickCount++
                } else {
                    clickCount = 1
                }
                previousClickTime = lastClickTime

                if (clickCount >= 10) {
                    // Resetting before the launch means another ten quick taps are needed to open
                    // the page again.
                    clickCount = 0
                    val intent = Intent(this@AboutActivity, UserInfoActivity::class.java)
                    this@AboutActivity.startActivity(intent)
                }
            }
        })
        // The same builder is reused: setLength(0) clears the version text before the description
        // is appended.
        val sb = StringBuilder()
        sb.append(AppInfoUtils.getVersionName(this))
        versionText?.setText(sb.toString())

        sb.setLength(0)
        sb.append(AppConstants.appDescription)
        aboutAppText?.text = sb.toString()

        setPageTitle(getString(R.string.TxtSettingAboutUs))
    }

    override fun onInitListeners() {

    }

    override fun getLayoutId(): Int = R.layout.fragment_about

}
