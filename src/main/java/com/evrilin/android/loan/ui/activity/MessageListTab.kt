/*
 * Shows one message type as a pull-to-refresh list backed by MsgListPresenter, which reports back
 * through the MsgListListener callbacks. refresh shows the loading indicator and asks the
 * presenter for the first page; onRefreshSuccess replaces the rows, while onLoadMoreSuccess
 * appends to them. An item click may send the presenter a request, updates that row and opens the
 * item's target URL. A version stored in preferences for each message type decides whether the
 * owning tab's red point is turned on.
 */
package com.evrilin.android.loan.ui.activity

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.View
import com.evrilin.android.EventTracker
import com.evrilin.android.common.ui.adapter.recycler.MultiTypeAdapter
import com.evrilin.android.common.ui.helper.LinkOpener
import com.evrilin.android.common.ui.view.ErrorPageView
import com.evrilin.android.common.utils.PreferenceUtils
import com.evrilin.android.loan.logic.async.MsgListPresenter
import com.evrilin.android.loan.logic.model.MsgContentVO
import com.evrilin.android.loan.logic.model.MsgListModel
import com.evrilin.android.loan.ui.view.MsgContentItemDelegate
import java.util.ArrayList
import java.util.LinkedHashMap

class MessageListTab(mContext: Context, msg_type:String): RefreshListTab(mContext)
                        , MultiTypeAdapter.OnItemClickListener<MsgContentVO>
                            , MsgListPresenter.MsgListListener{

    /**
     * The adapter reads this same list, so every change to it must be followed by a notify call.
     */
    private val messages:ArrayList<MsgContentVO> = ArrayList()
    private var adapter:MultiTypeAdapter<MsgContentVO>? = null
    private val presenter:MsgListPresenter

    /**
     * This runs after RefreshListTab's init, so the recycler view and error page already exist
     * here. The type is stored before the presenter is built because onRefreshSuccess reads it
     * back through getMsgType.
     */
    init{
        setMsgType(msg_type)
        presenter = MsgListPresenter(mContext, this, msg_type)
        // Tapping the error page retries the first page through refresh, the same path as
        // pull-to-refresh except that load-more is not re-enabled.
        getErrorPageView().setOnClickRefresh(object: ErrorPageView.RefreshListener{
            override fun onRefresh() {
                refresh()
            }

        })
        adapter = MultiTypeAdapter(mContext, messages)
        adapter?.addItemViewDelegate(MsgContentItemDelegate(mContext))
        adapter?.setOnItemClickListener(this)
        getRecyclerView()?.adapter = adapter
    }

    /**
     * Load-more is re-enabled here because an earlier page may have switched it off once the
     * presenter reported no more data.
     */
    override fun onRefresh() {
        setCanLoadMore(true)
        refresh()
    }

    override fun onLoadMore() {
        if(presenter!=null){
            presenter.loadMore()
        }else{
            finishRefresh()
        }
    }

    override fun refresh() {
        // The indicator shown here is hidden again in onRefreshSuccess or onRefreshError.
        showLoading()
        if(presenter!=null){
            presenter.refresh()
        }
    }

    override fun onStart() {
        super.onStart()
    }

    override fun onStop() {
        super.onStop()
    }

    override fun onDestroy() {
        super.onDestroy()
        if(presenter!=null){
            presenter.release()
        }
    }

    override fun onItemClick(view: View?, holder: RecyclerView.ViewHolder?, position: Int, vo: MsgContentVO?) {
        if(vo!=null){
            // Only items whose status isn't "1" and that carry a msg_no send the request. The
            // status is set to "1" locally at once, so a second click on the same item skips the
            // request.
            if(presenter!=null && !TextUtils.equals("1", vo.status)
                    && !TextUtils.isEmpty(vo.msg_no)){
                presenter.requestAsync(vo.msg_no)
                vo.status = "1"
                adapter?.notifyItemChanged(position)
            }
            // ACTIVITY items also log a click event whose only parameter is the target URL.
            if(TextUtils.equals("ACTIVITY", vo.type)){
                var map: LinkedHashMap<String, Any> = LinkedHashMap()
                map.put("url", vo.target_url)
                EventTracker.create("act_msgcenter_activity_item_click").withParams(map).track()
            }
            // The link opens for every non-null item, whether or not the request above was sent.
            LinkOpener.openLink(getContext(), vo.target_url)
        }
    }

    override fun onItemLongClick(view: View?, holder: RecyclerView.ViewHolder?, position: Int, vo: MsgContentVO?): Boolean {
        return false
    }

    override fun onRefreshSuccess(msgListModel: MsgListModel) {
        hideLoading()
        finishLoadMore()

        if(getErrorPageView().isShowingError()){
            getErrorPageView().hide()
        }

        // A null or empty contents only shows the empty view; messages keeps whatever it held
        // before.
        if(msgListModel.contents!=null && !msgListModel.contents.isEmpty()){
            setEmptyVisible(false)
            var versionTag = ""
            // Each message type keeps its own preference key for the last version it saw.
            when(getMsgType()){
                "NORMAL_MSG" -> versionTag = "NORMAL_MSG_VERSION"
                "ACTIVITY_MSG" -> versionTag = "ACTIVITY_MSG_VERSION"
                else -> versionTag = ""
            }
            // The first version is stored without lighting the red point. After that, any
            // differing version lights it and becomes the stored value. For example, stored "3"
            // and server "4" turns the red point on and saves "4"; a later "4" changes nothing. If
            // no MessageCenterTab was set, the version is still saved.
            if(!TextUtils.isEmpty(PreferenceUtils.getInstance().getString(versionTag, ""))){
                if(!TextUtils.equals(PreferenceUtils.getInstance().getString(versionTag, "")
                        , msgListModel.version)){
                    getMessageTab()?.setRedPointVisible(true)
                    PreferenceUtils.getInstance().putString(versionTag, msgListModel.version)
                }
            }else{
                PreferenceUtils.getInstance().putString(versionTag, msgListModel.version)
            }
            messages.clear()
            messages.addAll(msgListModel.contents)
            adapter?.notifyDataSetChanged()
            // This check runs only when the page had content.
            if(presenter.isNoMoreData()){
                setCanLoadMore(false)
            }
        }else{
            setEmptyVisible(true)
        }
    }

    override fun onRefreshError(e: Throwable?, msg: String?) {
        hideLoading()
        finishLoadMore()
        // The check keeps repeated failures from calling showError again while the error page is
        // already up.
        if(!getErrorPageView().isShowingError()){
            getErrorPageView().showError(e)
        }
    }

    override fun onLoadMoreSuccess(msgListModel: MsgListModel) {
        finishRefresh()
        // The no-more-data check runs before the contents check, so an empty last page still
        // disables load-more. New rows are appended after the existing ones.
        if(presenter.isNoMoreData()){
            setCanLoadMore(false)
        }
        if(msgListModel.contents!=null && !msgListModel.contents.isEmpty()){
            messages.addAll(msgListModel.contents)
            adapter?.notifyDataSetChanged()
        }
    }

    override fun onLoadMoreError(e: Throwable?, msg: String?) {
        // A failed page only ends the gesture; the rows stay and load-more stays enabled for
        // another try.
        finishRefresh()
    }
}
