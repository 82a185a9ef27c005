/*
 * Base for a side menu built on a DrawerLayout: it finds the list and the bottom panel inside the
 * left panel, and subclasses fill the list in setupItems. registerDrawerListener must be called
 * once after construction; it builds the items, then times each drawer drag and moves the main
 * content along with the drawer. As an Rx Action1, subclasses also receive StartupModel updates.
 */
package com.evrilin.android.loan.ui.view.drawer

import android.content.Context
import android.support.v4.widget.DrawerLayout
import android.support.v7.widget.RecyclerView
import android.view.View
import com.evrilin.android.EventTracker
import com.evrilin.android.common.ui.adapter.recycler.MultiTypeAdapter
import com.evrilin.android.common.ui.view.FixLinearLayoutManager
import com.evrilin.android.loan.R
import com.evrilin.android.loan.logic.view.LoanActionView
import com.evrilin.android.loan.logic.model.StartupModel
import com.evrilin.android.loan.ui.base.BaseLoanItem
import com.nineoldandroids.view.ViewHelper
import rx.functions.Action1

abstract class BaseDrawer(protected val context: Context,
                          protected val iMainAction: LoanActionView,
                          protected val drawerLayout: DrawerLayout,
                          protected val mLeftMenuPanel: View) : Action1<StartupModel> {
    protected val listView: RecyclerView by lazy {
        mLeftMenuPanel.findViewById(R.id.leftMenuList) as RecyclerView
    }

    protected val mLeftMenuBottomPanel: View by lazy {
        mLeftMenuPanel.findViewById(R.id.leftMenuBottomPanel) as View
    }

    /**
     * Start of the current drag in milliseconds; 0 means no drag is being timed.
     */
    protected var drawerOpenTime = 0L;

    /**
     * The lazy listView resolves here, which works because mLeftMenuPanel is set by the
     * constructor before init runs.
     */
    init {
        listView.setLayoutManager(FixLinearLayoutManager(context));
    }

    /**
     * Declared after init, so its null initializer runs after the init block; init must not set
     * it.
     */
    protected var adapter: MultiTypeAdapter<BaseLoanItem>? = null;

    protected abstract fun setupItems();

    /**
     * Each call rebuilds the items and adds one more listener, so a second call would log every
     * event twice.
     */
    fun registerDrawerListener() {
        setupItems();
        drawerLayout.addDrawerListener(object : DrawerLayout.DrawerListener {
            override fun onDrawerOpened(drawerView: View) {
                //track
                trackDrawerDuration()
            }

            override fun onDrawerClosed(drawerView: View) {
                //track
                trackDrawerDuration()
            }

            override fun onDrawerStateChanged(newState: Int) {
            }

            override fun onDrawerSlide(drawerView: View, offset: Float) {
                // Only the first slide event of a drag records the start, so the time covers the
                // whole drag.
                if (drawerOpenTime == 0L) {
                    drawerOpenTime = System.currentTimeMillis()
                }
                // The offset runs from 0 (closed) to 1 (open); with a 300 px panel at offset 0.5,
                // the content moves right by 150 px.
                ViewHelper.setTranslationX(drawerLayout.getChildAt(0),
                        mLeftMenuPanel.measuredWidth * offset);
            }
        })
    }

    /**
     * Sends the time since the drag began, for example 1300 − 1000 = 300 ms, then resets to 0 so
     * the next drag starts a new timing.
     */
    private fun trackDrawerDuration() {
        EventTracker.event("act_drag_slidingmenu")
                .put("distance", null)
                .put("duration_time", System.currentTimeMillis() - drawerOpenTime)
                .send()
        drawerOpenTime = 0L
    }

    /**
     * The result tells the caller whether a close was started.
     */
    fun closeDrawerIfOpen(): Boolean {
        if (drawerLayout.isDrawerOpen(mLeftMenuPanel)) {
            drawerLayout.closeDrawers()
            return true
        }

        return false
    }

    fun toggleDrawer() {
        if (drawerLayout.isDrawerOpen(mLeftMenuPanel)) {
            drawerLayout.closeDrawer(mLeftMenuPanel)
        } else {
            drawerLayout.openDrawer(mLeftMenuPanel)
        }
    }

    /**
     * Does nothing by default; subclasses override it to update shown items.
     */
    open fun refresh() {

    }

}
