/*
 * ARouter interceptor that sends navigation to "/biz_loan_ui/main" to TtdMainActivity and lets
 * every other path continue unchanged. init stores the context that process later uses to start
 * the activity.
 */
package com.mitator.android.main.router

import android.content.Context
import android.content.Intent
import com.alibaba.android.arouter.facade.Postcard
import com.alibaba.android.arouter.facade.annotation.Interceptor
import com.alibaba.android.arouter.facade.callback.InterceptorCallback
import com.alibaba.android.arouter.facade.template.IInterceptor
import com.mitator.android.main.activity.TtdMainActivity

/**
 * 主界面路由拦截器
 */
@Interceptor(priority = 1)
class MainRouteInterceptor : IInterceptor {
    var context: Context? = null
        private set

    override fun init(context: Context?) {
        this.context = context
    }

    override fun process(postcard: Postcard?, callback: InterceptorCallback?) {
        if ("/biz_loan_ui/main" == postcard?.path) {
            MainThread.post {
                val intent = Intent(context, TtdMainActivity::class.java)
                // The stored context may not be an Activity, and starting from a non-Activity
                // context needs a new task.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                postcard?.getExtras()?.let {
                    intent.putExtras(it)
                }
                context?.startActivity(intent)
                // Interrupting stops ARouter from also opening the original route's target.
                callback?.onInterrupt(null)
            }
        } else {
            callback?.onContinue(postcard)
        }
    }
}
