/*
 * Holds the state that every message center tab shares: its context, title, message type and the
 * owning MessageCenterTab, plus loading-indicator helpers and the abstract lifecycle that
 * subclasses implement. setTitle and setMsgType return this so calls can be chained.
 */
package com.evrilin.android.loan.ui.activity

import android.content.Context
import android.view.View
import com.evrilin.android.common.ui.activity.BaseActivity
import com.evrilin.android.loan.ui.view.MessageCenterTab

abstract class MessageTab(mContext:Context){

    private var msgType:String? = null
    private var context:Context?
    private var messageTab:MessageCenterTab? = null
    private var title:String? = null

    init{
        this.context = mContext
    }

    fun setTitle(mTitleName:String):MessageTab{
        title = mTitleName
        return this
    }

    fun setMessageTab(mMessageCenterTab:MessageCenterTab){
        messageTab = mMessageCenterTab
    }

    fun setMsgType(mMsgType:String):MessageTab{
        msgType = mMsgType
        return this
    }

    protected fun getMsgType():String?{
        return msgType
    }

    /**
     * This is null until setMessageTab is called, and callers use ?. so the red point is skipped
     * in that case.
     */
    protected fun getMessageTab():MessageCenterTab?{
        return messageTab
    }

    fun getTitle():String?{
        return title
    }

    protected fun getContext():Context?{
        return context
    }

    /**
     * The indicator is shown only when the context is a BaseActivity; any other context makes this
     * call do nothing, as it does for hideLoading.
     */
    fun showLoading(){
        if(context is BaseActivity){
            (context as BaseActivity).showLoading()
        }
    }

    fun hideLoading(){
        if(context is BaseActivity){
            (context as BaseActivity).hideLoading()
        }
    }

    abstract fun getView():View?
    abstract fun refresh()
    abstract fun onStart()
    abstract fun onStop()
    abstract fun onDestroy()
}
