/*
 * Binds a list of status steps into rows drawn as a vertical timeline, with connecting dividers,
 * an icon level, a title, a detail line and an optional time. Each bind first resets the reused
 * holder to defaults and then fills it from the step. The last row is styled differently: its top
 * divider colour depends on lastStatusComplete(), its icon uses statusLevel, its bottom divider is
 * hidden and its texts change colour. It may also show a waiting animation keyed by waitAnimTag.
 * setData replaces the list, notifies the adapter and then stores that tag.
 */
package com.evrilin.android.loan.ui.adapter

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.evrilin.android.common.ui.adapter.recycler.BaseRecyclerAdapter
import com.evrilin.android.common.ui.adapter.recycler.base.ViewHolder
import com.evrilin.android.loan.R
import com.evrilin.android.loan.logic.model.StartupModel.StatusDetailsVO
import com.evrilin.android.loan.ui.helper.LoadingAnimator

class StartupStatusAdapter(context: Context, layoutId: Int, list: List<StatusDetailsVO>?)
    : BaseRecyclerAdapter<StatusDetailsVO>(context, layoutId, list) {

    /**
     * Tag handed to LoadingAnimator for the last row. While it is null, no waiting animation is
     * attached. Only setData changes it.
     */
    private var waitAnimTag: Long? = null

    /**
     * Holders are reused across positions, and convert sets some views only in certain cases, such
     * as timeDesc only when a time exists and waitLl only on the last row. Without this reset, a
     * holder reused from the last row would keep its hidden bottom divider and its visible wait
     * layout.
     */
    private fun resetViews(holder: ViewHolder) {
        holder.setVisible(R.id.topDivider, true)
        holder.setVisible(R.id.bottomDivider, true)
        holder.setText(R.id.statusTitle, "")
        holder.setText(R.id.statusDesc, "")
        (holder.getView<ImageView>(R.id.statusIcon)).setImageLevel(0)
        holder.setVisible(R.id.statusIcon, true)
        holder.setText(R.id.timeDesc, "")
        holder.setVisible(R.id.waitLl, false)
        holder.setVisible(R.id.lastStatusRl, false)
        (holder.getView<ImageView>(R.id.topDivider)).setBackgroundColor(context.resources.getColor(R.color.main_process_second_color))
        (holder.getView<ImageView>(R.id.bottomDivider)).setBackgroundColor(context.resources.getColor(R.color.main_process_second_color))
    }

    override fun convert(holder: ViewHolder?, vo: StatusDetailsVO?, position: Int) {
        // A null holder or step skips binding, so the holder keeps whatever the reset did not
        // clear.
        if (holder == null || vo == null) {
            return
        }
        resetViews(holder)
        // The first row has no step above it. INVISIBLE, unlike GONE, keeps the divider's space,
        // so the row stays aligned with the others.
        if (position == 0) {
            (holder.getView<ImageView>(R.id.topDivider)).visibility = View.INVISIBLE
        }

        holder.setText(R.id.statusTitle, vo.name)
        holder.setText(R.id.statusDesc, vo.detail)
        (holder.getView<ImageView>(R.id.statusIcon)).setImageLevel(vo.completeStatusLevel)

        if (!vo.time.isNullOrBlank()) {
            // A time value T is shown as " (T) ", with a space on each side.
            holder.setText(R.id.timeDesc, " (${vo.time}) ")
        }

        (holder.getView<ImageView>(R.id.topDivider)).setBackgroundColor(context.resources.getColor(R.color.weak_color_green))
        (holder.getView<ImageView>(R.id.bottomDivider)).setBackgroundColor(context.resources.getColor(R.color.weak_color_green))

        // With three steps this branch runs only for position 2. The green set just above is kept
        // or replaced depending on lastStatusComplete().
        if (position == data.size - 1) {
            if (vo.lastStatusComplete()) {
                (holder.getView<ImageView>(R.id.topDivider)).setBackgroundColor(context.resources.getColor(R.color.weak_color_green))
            } else {
                (holder.getView<ImageView>(R.id.topDivider)).setBackgroundColor(context.resources.getColor(R.color.main_process_second_color))
            }
            (holder.getView<ImageView>(R.id.statusIcon)).setImageLevel(vo.statusLevel)


            // the last step without a time yet shows the waiting animation instead of its icon
            if(vo.time.isNullOrBlank() && waitAnimTag != null && vo.isNeedWaitingAnim){
                // The wait layouts replace the icon. Both views are attached to the shared
                // LoadingAnimator under waitAnimTag before start2 is called.
                holder.setVisible(R.id.waitLl, true)
                holder.setVisible(R.id.lastStatusRl, true)
                holder.setVisible(R.id.statusIcon, false)
                LoadingAnimator.getInstance().attach(holder.getView(R.id.waitLl), holder.getView(R.id.lastStatusRl), waitAnimTag)
                LoadingAnimator.getInstance().start2()
            }

            // Nothing follows the last step, so its lower line is hidden; resetViews shows it
            // again if the holder is reused.
            holder.setVisible(R.id.bottomDivider, false)
            (holder.getView<TextView>(R.id.timeDesc)).setTextColor(context.resources.getColor(R.color.common_input_text_color))
            (holder.getView<TextView>(R.id.statusDesc)).setTextColor(context.resources.getColor(R.color.common_input_text_color))
            (holder.getView<TextView>(R.id.statusTitle)).setTextColor(context.resources.getColor(R.color.common_input_text_color))
        }
    }

    /**
     * Replaces the shown steps and sets the tag used for the last row's animation.
     */
    fun setData(datas: List<StatusDetailsVO>, waitAnimTag: Long?) {
        if (data == null) {
            // With no list yet, this defers to the base setData; otherwise the existing list is
            // cleared and refilled in place.
            setData(datas)
        } else {
            data.clear()
            data.addAll(datas)
        }
        notifyDataSetChanged()
        this.waitAnimTag = waitAnimTag
    }


}
