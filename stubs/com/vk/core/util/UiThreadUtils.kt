// Stand-in for the maker's core utils (package absent from the project): main-thread helpers.
package com.vk.core.util

import android.os.Handler
import android.os.Looper

object UiThreadUtils {
    private val handler by lazy { Handler(Looper.getMainLooper()) }

    fun isMainThread(): Boolean = Looper.myLooper() == Looper.getMainLooper()

    fun postOnMainThread(action: () -> Unit) {
        handler.post(action)
    }

    fun runOnMainThread(action: () -> Unit) {
        if (isMainThread()) action() else handler.post(action)
    }
}
