/*
 * A title bar that inflates a layout supplied by a subclass, sets the app name as its title and
 * routes clicks on the left image and the bell panel to a TopBarClickListener bound through
 * bindActions. Its child views are looked up lazily on first use, so they exist only after the
 * two-argument constructor has inflated the layout. Startup data comes in through the Rx Action1
 * callback and goes to the overridable onStartupData. Callers toggle the bell, its red point and a
 * marquee of bulletins.
 */
package com.evrilin.android.loan.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import com.evrilin.android.loan.R
import com.evrilin.android.loan.logic.view.LoanActionView
import com.evrilin.android.loan.logic.model.BulletinVO
import com.evrilin.android.loan.logic.model.StartupModel
import rx.functions.Action1

abstract class TopBarView : LinearLayout, View.OnClickListener, Action1<Any?> {
    protected var iMainAction: LoanActionView? = null
    protected var iLeftImageClickListener: TopBarClickListener? = null
        get() = field
        set(value) {
            field = value
        }

    protected val mCenterTxt: TextView by lazy { findViewById<View>(R.id.centerTxt) as TextView }
    protected val mLeftImgLayout by lazy { findViewById<View>(R.id.leftImgLayout) as FrameLayout }
    private val mRightMessagePanel by lazy { findViewById<View>(R.id.ring_bell_panel) }
    private val mRightMessageImg by lazy { findViewById<View>(R.id.ring_bell) }
    private val mRightMessageImgRedPoint by lazy { findViewById<View>(R.id.ring_bell_red_point) }
    private val mMessagePanel by lazy { findViewById<View>(R.id.message_panel) }
    private val mMessageView by lazy { findViewById<View>(R.id.message_marquee) as MessageVerticalMarqueeView }

    abstract fun getLayoutId(): Int

    abstract fun getAppName(): String

    /**
     * Inflates nothing, so with this constructor the lazy child lookups return null or fail their
     * casts.
     */
    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        // getLayoutId and getAppName are called while the superclass is still being constructed,
        // before any subclass property initializers have run.
        View.inflate(context, getLayoutId(), this)
        mCenterTxt.text = getAppName()
        mLeftImgLayout.setOnClickListener(this)
        mRightMessagePanel.setOnClickListener(this)
    }

    /**
     * Both click callbacks do nothing until a listener has been supplied here.
     */
    fun bindActions(iMainAction: LoanActionView, iLeftImageClickListener: TopBarClickListener) {
        this.iMainAction = iMainAction
        this.iLeftImageClickListener = iLeftImageClickListener
    }

    open fun onStartupData(startupModel: StartupModel) {

    }

    fun setRightMessagePanelVisible(v: Boolean) {
        if (mRightMessagePanel != null) {
            // Does nothing if the inflated layout has no bell panel.
            mRightMessagePanel.visibility = if (v) View.VISIBLE else View.GONE
        }
    }

    val isRedPointShown: Boolean
        get() = if (mRightMessageImgRedPoint != null) {
            // isShown is also false when any ancestor is hidden, not only when the red point
            // itself is.
            mRightMessageImgRedPoint.isShown
        } else false

    fun setRingBellState(state: Boolean) {
        if (mRightMessageImg != null && mRightMessageImgRedPoint != null) {
            // true swaps the plain bell for the red-point one; false swaps them back.
            mRightMessageImg.visibility = if (state) View.GONE else View.VISIBLE
            mRightMessageImgRedPoint.visibility = if (state) View.VISIBLE else View.GONE
        }
    }

    override fun call(add: Any?) {
        // A null or non-StartupModel value makes the cast throw before onStartupData runs.
        onStartupData(add as StartupModel)
    }

    override fun onClick(v: View) {
        val id = v.id
        if (id == R.id.leftImgLayout) {
            iLeftImageClickListener?.onLeftImageClick()
        } else if (id == R.id.ring_bell_panel) {
            iLeftImageClickListener?.onRingBellClick()
        }
    }

    fun setMessageInfo(bulletinVOS: ArrayList<BulletinVO>?) {
        if (mMessagePanel != null) {
            if (bulletinVOS != null && !bulletinVOS.isEmpty()) {
                mMessagePanel.visibility = View.VISIBLE
                // The marquee is cleared before items are added, so each call replaces the
                // bulletins rather than appending to them.
                mMessageView.stopAndClear()
                mMessageView.addItems(bulletinVOS)
                mMessageView.startFlippingIfNeeded()
            } else {
                // Null or empty input stops the marquee and hides the whole panel.
                mMessageView.stopAndClear()
                mMessagePanel.visibility = View.GONE
            }
        }
    }

    interface TopBarClickListener {
        fun onLeftImageClick()
        fun onRingBellClick()
    }
}
