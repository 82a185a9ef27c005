/*
 * Keeps an optional RecyclerView adapter listing a loan's service fee breakdown. Subclasses fill
 * it through setServiceFeeDetails and read it through the protected adapter property.
 */
package com.evrilin.android.loan.ui.payment

import android.app.Activity
import android.support.v7.widget.RecyclerView
import com.evrilin.android.common.ui.adapter.recycler.MultiTypeAdapter
import com.evrilin.android.loan.logic.model.LoanDetailModel
import com.evrilin.android.loan.ui.view.callback.ServiceFeeItemDelegate
import com.evrilin.android.loan.ui.view.callback.ServiceFeeLastItemDelegate

open class ServiceFeeListView(activity: Activity) {

    protected val activity = activity

    /**
     * This stays null until setServiceFeeDetails receives a non-empty list. The private setter
     * means only this class assigns it.
     */
    protected var adapter: RecyclerView.Adapter<*>? = null
        private set

    protected fun setServiceFeeDetails(details: ArrayList<LoanDetailModel.ServiceFeeDetail>?) {
        // A null or empty list returns early, which leaves any adapter built before in place.
        if (details == null || details.isEmpty()) {
            return
        }
        adapter = buildAdapter(details)
    }

    private fun buildAdapter(details: ArrayList<LoanDetailModel.ServiceFeeDetail>): RecyclerView.Adapter<*> {
        val adapter = MultiTypeAdapter(activity, details)
        // Both delegates receive the same list that the adapter holds.
        adapter.addItemViewDelegate(ServiceFeeItemDelegate(details))
        adapter.addItemViewDelegate(ServiceFeeLastItemDelegate(details))
        return adapter
    }
}
