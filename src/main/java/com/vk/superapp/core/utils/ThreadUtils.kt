package com.vk.superapp.core.utils

import android.os.Handler
import android.os.Looper

/** Runs work on the main thread. */
object ThreadUtils {

    private val mainHandler by lazy { Handler(Looper.getMainLooper()) }

    val isMainThread: Boolean get() = Looper.myLooper() == Looper.getMainLooper()

    /** Runs at once when already on the main thread, else posts it there. */
    fun runUiThread(action: Runnable) {
        if (isMainThread) action.run() else mainHandler.post(action)
    }

    fun runUiThread(action: () -> Unit) = runUiThread(Runnable(action))

    /** Always posts, so the action runs after the current main-thread work. */
    fun postOnUiThread(action: Runnable) {
        mainHandler.post(action)
    }

    fun runUiThreadDelayed(action: Runnable, delayMs: Long) {
        mainHandler.postDelayed(action, delayMs)
    }
}

/** Runs [action] on the main thread: at once when already there, else posted (see [ThreadUtils.runUiThread]). */
fun runUiThread(action: () -> Unit) = ThreadUtils.runUiThread(action)
