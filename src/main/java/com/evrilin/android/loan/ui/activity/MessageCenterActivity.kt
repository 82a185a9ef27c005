/*
 * Shows a two-page message center in which each MessageListTab is paired with a MessageCenterTab
 * button in the button panel and with a page in the pager. A button click moves the pager and
 * hides that button's red point. The pager's page-change callback records the index and updates
 * the highlight, so both paths end in the same selected state. Each tab is refreshed once at
 * setup, then started on resume, stopped on pause and destroyed with the activity.
 */
package com.evrilin.android.loan.ui.activity

import android.os.Bundle
import android.support.v4.view.ViewPager
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import com.alibaba.android.arouter.facade.annotation.Route
import com.evrilin.android.EventTracker
import com.evrilin.android.common.ui.activity.BaseActivity
import com.evrilin.android.common.ui.view.ViewPagerFixed
import com.evrilin.android.loan.R
import com.evrilin.android.loan.ui.adapter.MessagePagerAdapter
import com.evrilin.android.loan.ui.view.MessageCenterTab

@Route(path = "/biz_loan_ui/MESSAGE_CENTER")
class MessageCenterActivity : BaseActivity() {
    private var viewPager: ViewPagerFixed? = null
    private var buttonPanel: LinearLayout? = null
    private var selectedIndex: Int = 0
    private val tabs = ArrayList<MessageTab>()
    private val tabViews = ArrayList<MessageCenterTab>()

    override fun getBackEventName() = "act_msg_center_back"

    override fun getLayoutId() = R.layout.message_center

    override fun initViews(savedInstanceState: Bundle?) {
        setPageTitle("消息中心")

        // Every opening starts on the first page.
        resetSelection()
        setupViews()
    }

    private fun resetSelection() {
        selectedIndex = 0
    }

    private fun setupViews() {
        setPageName("page_msg_center")

        viewPager = findViewById<View>(R.id.content_panel) as ViewPagerFixed
        buttonPanel = findViewById<View>(R.id.button_panel) as LinearLayout

        tabs.add(MessageListTab(this, "NORMAL_MSG").setTitle("消息"))
        tabs.add(MessageListTab(this, "ACTIVITY_MSG").setTitle("活动"))

        // tabPosition is the index in tabs, and the pager is given the same list, so clicks can
        // use tabPosition as the page number and highlightTab can match on it.
        for (i in tabs.indices) {
            val tab = tabs[i]
            val tabView = MessageCenterTab(this)
            tabView.tabPosition = i
            tabView.setTabName(tab.getTitle())
            tabView.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    // Position 0 logs the message click event and position 1 the activity click
                    // event; any further tab would log nothing.
                    if (tabView.tabPosition == 0) {
                        EventTracker.event("act_msgcenter_msg_click").send()
                    }

                    if (tabView.tabPosition == 1) {
                        EventTracker.event("act_msgcenter_activity_click").send()
                    }

                    viewPager?.setCurrentItem(tabView.tabPosition)
                    tabView.setRedPointVisible(false)
                }
            })
            tab.setMessageTab(tabView)
            tabViews.add(tabView)
            // Zero width with weight 1 splits the panel's width equally among the tab buttons.
            buttonPanel?.addView(tabView.view, LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f))
        }

        viewPager?.setOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(arg0: Int) {}

            override fun onPageScrolled(arg0: Int, arg1: Float, arg2: Int) {}

            override fun onPageSelected(arg0: Int) {
                selectedIndex = arg0
                highlightTab(selectedIndex)
            }
        })

        viewPager?.setAdapter(MessagePagerAdapter(this, tabs))
        viewPager?.setCurrentItem(selectedIndex)

        // The highlight is set directly so the first tab is marked even if setting the current
        // item reports no page change.
        highlightTab(selectedIndex)

        for (tab in tabs) {
            tab.refresh()
        }
    }

    /**
     * Every tab is cleared and only the one whose tabPosition equals position is marked; a
     * position with no matching tab leaves none marked.
     */
    private fun highlightTab(position: Int) {
        for (tab in tabViews) {
            tab.setSelected(false)

            if (tab.tabPosition == position) {
                tab.setSelected(true)
            }
        }
    }

    override fun initPresenter() {}

    override fun onDestroy() {
        super.onDestroy()
        for (tab in tabs) {
            tab.onDestroy()
        }
    }

    override fun onPause() {
        super.onPause()
        for (tab in tabs) {
            // Tabs are stopped on pause and started again on resume, so they stay inactive while
            // the screen is not in front.
            tab.onStop()
        }
    }

    override fun onResume() {
        super.onResume()
        for (tab in tabs) {
            tab.onStart()
        }
    }
}
