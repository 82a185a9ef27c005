package com.mitator.android.main.router

import android.os.Handler
import android.os.Looper

/**
 * Runs blocks on the main thread; the interceptor is called on a worker thread.
 */
object MainThread {
    private val handler = Handler(Looper.getMainLooper())

    fun post(block: () -> Unit) {
        handler.post(block)
    }
}
