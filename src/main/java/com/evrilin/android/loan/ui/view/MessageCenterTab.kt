/*
 * Builds one tab of a message-centre tab bar from an inflated layout, and exposes the root view
 * plus setters for its label, click handling, selected styling and an unread red dot. The
 * constructor inflates the layout, looks up the child views, then applies the unselected style. A
 * new tab therefore starts with no bottom line and the unselected text colour. Callers then toggle
 * setSelected and setRedPointVisible as state changes.
 */
package com.evrilin.android.loan.ui.view

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.evrilin.android.loan.R

class MessageCenterTab(context: Context) {

    var tabPosition : Int = 0
    private var context: Context? = null
    private var tabView : View? = null
    private var tabName : TextView? = null
    private var redPoint : ImageView? = null
    private var tabBottomLine : View? = null


    val view: View?
        get() = tabView

    init {
        initView(context)
    }

    private fun initView(context: Context) {
        this.context = context
        // Inflated without a parent, so the root's XML layout params are not applied until the
        // caller attaches the view somewhere.
        this.tabView = LayoutInflater.from(context).inflate(R.layout.message_center_tab, null)
        this.tabName = tabView?.findViewById(R.id.tab_name) as TextView
        this.tabBottomLine = tabView?.findViewById(R.id.tab_bottom_line)
        this.redPoint = tabView?.findViewById(R.id.msg_red_point) as ImageView

        // Must run after context and the child views are assigned, because setSelected
        // dereferences context with !! and styles both the line and the label.
        setSelected(false)
    }

    fun setOnClickListener(onClickListener: View.OnClickListener) {
        tabView?.setOnClickListener(onClickListener)
    }

    fun setTabName(name : String?) {
        this.tabName?.setText(name)
    }

    fun setSelected(isSelected : Boolean) {
        tabBottomLine?.visibility = if(isSelected) View.VISIBLE else View.GONE
        var color: Int = if(isSelected) context!!.getResources().getColor(R.color.tab_select) else context!!.getResources().getColor(R.color.tab_unselect);
        tabName?.setTextColor(color)
    }

    fun setRedPointVisible(visible : Boolean) {
        redPoint?.visibility = if(visible) View.VISIBLE else View.GONE
    }
}
