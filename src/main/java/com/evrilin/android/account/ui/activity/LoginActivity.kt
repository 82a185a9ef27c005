/*
 * Runs the phone-and-password login screen by wiring the inputs, buttons and captcha row, then
 * handing login and captcha-refresh requests to a LoginPresenter, which answers through the
 * CaptchaView callbacks onVerifyStart, showCaptcha and showSessionId. A layout listener on the
 * scroll view detects the soft keyboard by comparing the visible window frame with the display
 * height. When the keyboard opens it slides the form up and shrinks the logo, and it reverses both
 * when the keyboard closes. Focus and click timestamps feed reportLoginSubmit, which sends one
 * tracking event for each success or failure callback, and a TokenChangeEvent closes the screen.
 */
package com.evrilin.android.account.ui.activity

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Rect
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.util.DisplayMetrics
import android.view.MotionEvent
import android.view.View
import android.view.WindowManager
import android.view.animation.LinearInterpolator
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.ScrollView
import android.widget.TextView
import com.alibaba.android.arouter.facade.annotation.Route
import com.evrilin.android.EventTracker
import com.evrilin.android.account.logic.presenter.LoginPresenter
import com.evrilin.android.account.logic.view.CaptchaView
import com.dratarex.android.R
import com.evrilin.android.account.ui.SoftKeyboardResizer
import com.evrilin.android.common.ui.activity.BaseAccountActivity
import com.evrilin.android.common.utils.ActivityHolder
import com.evrilin.android.logic.config.AppConstants
import com.evrilin.android.logic.event.TokenChangeEvent
import com.nineoldandroids.animation.AnimatorSet
import com.nineoldandroids.animation.ObjectAnimator

@Route(path = "/biz_account_ui/login")
class LoginActivity : BaseAccountActivity(), View.OnClickListener, CaptchaView {

    /**
     * Assigned in initPresenter; being lateinit, any use before that assignment throws.
     */
    private lateinit var presenter: LoginPresenter
    /**
     * Each view is looked up on first access, so none of these may be touched before the layout
     * from getLayoutId is set.
     */
    val scrollView: ScrollView by lazy { findViewById<ScrollView>(R.id.scrollView) }
    val registerTipLl: LinearLayout by lazy { findViewById<LinearLayout>(R.id.registerTipLl) }
    val contentLl: LinearLayout by lazy { findViewById<LinearLayout>(R.id.contentLl) }
    val mLogo: ImageView by lazy { findViewById<ImageView>(R.id.logo) }
    val mMobileInput: EditText by lazy { findViewById<EditText>(R.id.mobileInput) }
    val mPwdInput: EditText by lazy { findViewById<EditText>(R.id.pwdInput) }
    val contentView by lazy { findViewById<View>(android.R.id.content) }
    val mLoginBtn: TextView by lazy { findViewById<TextView>(R.id.loginBtn) }
    val mForgotPwdBtn: TextView by lazy { findViewById<TextView>(R.id.forgotPwdBtn) }
    val mVerifyCodeRl: RelativeLayout by lazy { findViewById<RelativeLayout>(R.id.verifyCodeRl) }
    val mVerifyCodeInput: EditText by lazy { findViewById<EditText>(R.id.verifyCodeInput) }
    val mNetImage: ImageView by lazy { findViewById<ImageView>(R.id.netImage) }
    val phoneClearIv: ImageView by lazy { findViewById<ImageView>(R.id.phoneClearIv) }
    val pwdClearIv: ImageView by lazy { findViewById<ImageView>(R.id.pwdClearIv) }
    val mToRegisterBtn: TextView by lazy { findViewById<TextView>(R.id.toRegisterBtn) }

    /**
     * Epoch milliseconds, with 0 meaning not yet set. Focus times keep only the first focus, while
     * blur times are overwritten on every blur. So a phone field focused at 1000, left at 4000,
     * refocused and left at 9000 reports 8000 ms of filling time.
     */
    private var loginClickTime = 0L
    private var phoneFocusTime = 0L
    private var phoneBlurTime = 0L
    private var pwdFocusTime = 0L
    private var pwdBlurTime = 0L

    private var keyboardShown = false
    /**
     * Scale the logo shrinks to while the keyboard is open, 60% of its size.
     */
    private var animScale = 0.6f
    /**
     * Computed once, on the first keyboard opening, and reused as the slide distance afterwards.
     */
    private var keyboardOffset = 0f

    /**
     * Each animator is built once and cached, so its start and end values are fixed at that first
     * build.
     */
    private var viewShrinkAnimator: AnimatorSet? = null
    private var viewGrowAnimator: AnimatorSet? = null
    private var contentSlideUpAnimator: ObjectAnimator? = null
    private var contentSlideDownAnimator: ObjectAnimator? = null

    companion object {
        /**
         * Starts from whichever activity ActivityHolder holds. CLEAR_TOP with SINGLE_TOP brings an
         * existing LoginActivity forward and removes activities above it instead of stacking a
         * second copy.
         */
        fun startLoginActivity(pageFrom: String) {
            val activity = ActivityHolder.getInstance().activity
            val intent = Intent(activity, LoginActivity::class.java)
            intent.putExtra("page_from", pageFrom)
            intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
            activity.startActivity(intent)
        }
    }

    private fun slideContentUp() {
        if (contentSlideUpAnimator == null) {
            // Slides contentLl up by keyboardOffset pixels over 300 ms at constant speed.
            contentSlideUpAnimator = ObjectAnimator.ofFloat(contentLl, "translationY", 0f, -keyboardOffset)
            contentSlideUpAnimator?.setDuration(300L)
            contentSlideUpAnimator?.setInterpolator(LinearInterpolator())
        }
        contentSlideUpAnimator?.start()
    }

    private fun slideContentDown() {
        if (contentSlideDownAnimator == null) {
            // The start value is whatever contentLl.translationY is when this animator is first
            // created.
            contentSlideDownAnimator = ObjectAnimator.ofFloat(contentLl, "translationY", contentLl.translationY, 0f)
            contentSlideDownAnimator?.setInterpolator(LinearInterpolator())
            contentSlideDownAnimator?.setDuration(300L)
        }
        contentSlideDownAnimator?.start()
    }

    private fun isFullscreen(activity: Activity): Boolean {
        // Bitmask test, true only when the FLAG_FULLSCREEN bit is set in the window attributes.
        return activity.window.attributes.flags and WindowManager.LayoutParams.FLAG_FULLSCREEN == WindowManager.LayoutParams.FLAG_FULLSCREEN
    }

    /**
     * request_timestamp is the last login click and response_timestamp is now, so their gap is the
     * request round trip. A field that was focused but never left keeps a blur time of 0, so its
     * fill time comes out negative.
     */
    private fun reportLoginSubmit(success: Boolean, msg: String) {
        val map = mutableMapOf<String, Any>()
        map["request_timestamp"] = loginClickTime
        map["response_timestamp"] = System.currentTimeMillis()
        map["result_type"] = if (success) 1 else 0
        map["msg"] = msg
        map["fill_phone_time"] = phoneBlurTime - phoneFocusTime
        map["fill_pswd_time"] = pwdBlurTime - pwdFocusTime

        EventTracker.track("act_loginpage_submit")
                .addParams(map)
                .setCommonParams()
                .setUserInfo()
                .setNetwork()
                .setDevice()
                .setAppInfo()
                .setLocation()
                .setTimestamp()
                .send()


    }

    // The soft keyboard counts as open when it hides more than 128dp of the screen.
    private fun isKeyboardVisible(view: View) : Boolean {
        // Compares the full display height with the bottom of the visible frame. At density 3 the
        // threshold is 384 px, so a 2400 px display with the visible bottom at 1500 gives 900 >
        // 384 and reports the keyboard as open.
        val dm = DisplayMetrics()
        windowManager.defaultDisplay.getMetrics(dm)
        val windowHeight = dm.heightPixels
        val rect = Rect()
        view.getWindowVisibleDisplayFrame(rect)
        val displayMetrics = view.resources.displayMetrics
        return windowHeight - rect.bottom.toDouble() > 128 * displayMetrics.density
    }

    private fun startGrowAnimation(view: View) {
        createGrowAnimation(view)
        viewGrowAnimator?.start()
    }

    private fun startShrinkAnimation(view: View, keyboardHeight: Float) {
        createShrinkAnimation(view, keyboardHeight)
        viewShrinkAnimator?.start()
    }

    /**
     * The pivot is set to the bottom centre so scaling keeps the bottom edge in place. The
     * play/with chain starts both scales and the return translation together over 300 ms.
     */
    private fun createGrowAnimation(view: View) {
        if (viewGrowAnimator == null) {
            view.pivotY = view.height.toFloat()
            view.pivotX = (view.width / 2).toFloat()
            viewGrowAnimator = AnimatorSet()
            val animatorX = ObjectAnimator.ofFloat(view, "scaleX", animScale, 1.0f)
            val animatorY = ObjectAnimator.ofFloat(view, "scaleY", animScale, 1.0f)
            val animatorXY = ObjectAnimator.ofFloat(view, "translationY", view.translationY, 0.0f)
            viewGrowAnimator?.play(animatorXY)?.with(animatorX)
            viewGrowAnimator?.play(animatorX)?.with(animatorY)
            viewGrowAnimator?.setDuration(300L)
        }
    }

    /**
     * Scales mLogo from 1 down to animScale and raises it by keyboardHeight, all at once. The
     * raise distance is fixed from the first call.
     */
    private fun createShrinkAnimation(view: View, keyboardHeight: Float) {
        if (viewShrinkAnimator == null) {
            view.pivotY = view.height.toFloat()
            view.pivotX = (view.width / 2).toFloat()
            viewShrinkAnimator = AnimatorSet()
            val xAnim = ObjectAnimator.ofFloat(mLogo, "scaleX", 1.0f, animScale)
            val yAnim = ObjectAnimator.ofFloat(mLogo,"scaleY", 1.0f, animScale)
            val xyAnim = ObjectAnimator.ofFloat(mLogo, "translationY", 0.0f, -keyboardHeight)
            viewShrinkAnimator?.play(xyAnim)?.with(xAnim)
            viewShrinkAnimator?.play(xAnim)?.with(yAnim)
            viewShrinkAnimator?.setDuration(300L)
        }
    }

    /**
     * Presenter callback, reported as a successful submit with an empty message.
     */
    override fun onVerifyStart() {
        reportLoginSubmit(true, "")
    }

    override fun showCaptcha(captcha: Bitmap?) {
        // A non-null bitmap shows the captcha row and clears the previous entry so a stale code is
        // not sent. Null hides the row, and the tracking flag is 1 or 0 to match.
        if (captcha != null) {
            mVerifyCodeRl.visibility = View.VISIBLE
            mVerifyCodeInput.setText("")
            mNetImage.setImageBitmap(captcha)
        } else {
            mVerifyCodeRl.visibility = View.GONE
        }
        EventTracker.track("act_loginpage_flush_identifyicon")
                .addParam("is_show_identifyicon", if(captcha != null) 1 else 0)
                .send()
    }

    override fun initViews(savedInstanceState: Bundle?) {
        mLoginBtn.setOnClickListener(this)
        mForgotPwdBtn.setOnClickListener(this)
        mNetImage.setOnClickListener(this)
        mToRegisterBtn.setOnClickListener(this)

        setPageTitle("登录")
        // Turning off long-press on the password field keeps the long-press text menu from opening
        // there.
        mPwdInput.isLongClickable = false

        mLogo.setImageResource(AppConstants.aboutLogoRes)

        mMobileInput.onFocusChangeListener = View.OnFocusChangeListener { v, b ->
            if (b && phoneFocusTime == 0L) {
                phoneFocusTime = System.currentTimeMillis()
            }
            if (!b) {
                phoneBlurTime = System.currentTimeMillis()
            }
        }

        mPwdInput.onFocusChangeListener = View.OnFocusChangeListener { v, b ->
            if (b && pwdFocusTime == 0L) {
                pwdFocusTime = System.currentTimeMillis()
            }
            if (!b) {
                pwdBlurTime = System.currentTimeMillis()
            }
        }

        phoneClearIv.setOnClickListener(object: View.OnClickListener {
            override fun onClick(v: View?) {
                mMobileInput.setText("")
            }
        })

        pwdClearIv.setOnClickListener(object: View.OnClickListener {
            override fun onClick(v: View?) {
                mPwdInput.setText("")
            }
        })

        // The login button stays enabled while either field has text and is disabled only when
        // both are empty. Clearing the phone while the password holds "abc" leaves it enabled.
        mMobileInput.addTextChangedListener(object: TextWatcher {
            override fun afterTextChanged(s: Editable) {
                if (s.isNotEmpty()) {
                    phoneClearIv.visibility = View.VISIBLE
                    mLoginBtn.isEnabled = true
                } else {
                    phoneClearIv.visibility = View.GONE
                    mLoginBtn.isEnabled = mPwdInput.text.isNotEmpty()
                }
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

            }

        })

        mPwdInput.addTextChangedListener(object: TextWatcher {
            override fun afterTextChanged(s: Editable) {
                if (s.isNotEmpty()) {
                    pwdClearIv.visibility = View.VISIBLE
                    mLoginBtn.isEnabled = true
                } else {
                    pwdClearIv.visibility = View.GONE
                    mLoginBtn.isEnabled = mMobileInput.text.isNotEmpty()
                }
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            }

        })

        // Returning true consumes every touch, so the user can't drag-scroll. Only the animations
        // move the content.
        scrollView.setOnTouchListener(object: View.OnTouchListener {
            override fun onTouch(v: View?, event: MotionEvent?): Boolean {
                return true
            }
        })

        scrollView.addOnLayoutChangeListener(object: View.OnLayoutChangeListener {
            override fun onLayoutChange(v: View, left: Int, top: Int, right: Int, bottom: Int, oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int) {
                // Passes with a zero bottom are skipped, as on the first layout. keyboardShown
                // ensures repeated layout passes with the keyboard still open don't restart the
                // animations.
                if (oldBottom != 0 && bottom != 0 && isKeyboardVisible(contentView)) {
                    if (!keyboardShown) {
                        keyboardShown = true
                        if (keyboardOffset == 0f) {
                            // How far the form's bottom reaches past the shrunk scroll view. For
                            // contentLl.bottom 1800 and bottom 1200 this gives 600. With the phone
                            // field focused, half the login button height is added using integer
                            // division, so a 61 px button adds 30 and gives 630.
                            keyboardOffset = (contentLl.bottom - bottom).toFloat()
                            if (mMobileInput.hasFocus()) {
                                keyboardOffset += mLoginBtn.height / 2
                            }
                        }
                        // If the form already fits (offset 0 or less), nothing moves and only the
                        // register tip is hidden.
                        if (keyboardOffset > 0){
                            slideContentUp()
                            startShrinkAnimation(mLogo, keyboardOffset)
                        }
                        registerTipLl.visibility = View.INVISIBLE
                    }
                } else if (oldBottom != 0 && bottom != 0 && !isKeyboardVisible(contentView)) {
                    if (keyboardShown) {
                        keyboardShown = false
                        // Content slides back only when the form's bottom lay below the old,
                        // keyboard-shrunk bottom.
                        if (contentLl.bottom - oldBottom > 0) {
                            slideContentDown()
                            startGrowAnimation(mLogo)
                        }
                        registerTipLl.visibility = View.VISIBLE
                    }
                }
            }

        })

        // Putting focus on the logo at start keeps the text fields unfocused, so the focus timers
        // don't start until the user taps a field.
        mLogo.requestFocus()
        mLogo.requestFocusFromTouch()

    }

    /**
     * Failure path: shows the message as a toast and reports a failed submit with the same text.
     */
    override fun showSessionId(msg: String) {
        showToast(msg)
        reportLoginSubmit(false, msg)
    }

    override fun finish() {
        super.finish()
        // Applied on every finish, so each way of closing uses the same exit transition.
        overridePendingTransition(R.anim.activity_open_from_bottom, R.anim.activity_close_from_top)
    }

    override fun onClick(v: View?) {
        when(v?.id) {
            R.id.netImage -> {
                presenter.refreshSession()
            }
            R.id.toRegisterBtn -> {
                RegisterActivity.start("page_login")
                EventTracker.track("act_loginpage_register_enter").send()
            }
            R.id.forgotPwdBtn -> {
                startActivity(Intent(this, ResetPwdActivity::class.java))
                EventTracker.track("act_loginpage_forgetpwd").send()
            }
            R.id.loginBtn -> {
                loginClickTime = System.currentTimeMillis()
                // The captcha text is sent only while its row is visible, and the boolean tells
                // the presenter whether it is included.
                if (mVerifyCodeRl.visibility == View.VISIBLE) {
                    presenter.login(mMobileInput.text.toString(), mPwdInput.text.toString(), mVerifyCodeInput.text.toString(), true)
                } else {
                    presenter.login(mMobileInput.text.toString(), mPwdInput.text.toString(), null, false)
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        overridePendingTransition(R.anim.activity_open_from_bottom, R.anim.activity_close_from_top)
        // Attached only for windows with FLAG_FULLSCREEN, a mode in which Android does not resize
        // the window for the keyboard by itself.
        if (isFullscreen(this)) {
            SoftKeyboardResizer.attach(this)
        }
    }

    /**
     * A token change ends this screen.
     */
    fun onEventMainThread(event: TokenChangeEvent) {
        finish()
    }

    override fun isFullscreenPage(): Boolean {
        return true
    }

    override fun initPresenter() {
        presenter = LoginPresenter(this, this)
        // Requests a session at once, so a captcha can be shown before the first login attempt.
        presenter.refreshSession()
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_login
    }

    override fun getEnterEventName() = "act_loginpage_enter"

    override fun getBackEventName() = "act_loginpage_back"
}
