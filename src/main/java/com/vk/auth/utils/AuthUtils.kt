package com.vk.auth.utils

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.content.res.Resources
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.inputmethod.InputMethodManager
import java.util.Locale

/** Small helpers of the sign-in screens. */
object AuthUtils {

    private val mainHandler by lazy { Handler(Looper.getMainLooper()) }

    /** The device's language code ("ru", "en" ...). */
    fun getDeviceLang(): String = Locale.getDefault().language

    /** Pixels of the given density-independent size. */
    fun dp(value: Float): Float = value * Resources.getSystem().displayMetrics.density

    fun dp(value: Int): Int = (value * Resources.getSystem().displayMetrics.density + 0.5f).toInt()

    fun runOnMainThread(action: () -> Unit, delayMs: Long = 0L) {
        mainHandler.postDelayed(action, delayMs)
    }

    /** Focuses the view and opens the keyboard for it. */
    fun showKeyboard(view: View) {
        view.requestFocus()
        val imm = view.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT)
    }

    /** Closes the keyboard of the activity the context belongs to. */
    fun hideKeyboard(context: Context) {
        val activity = findActivity(context) ?: return
        val view = activity.currentFocus ?: activity.window?.decorView ?: return
        val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(view.windowToken, 0)
    }

    private tailrec fun findActivity(context: Context): Activity? = when (context) {
        is Activity -> context
        is ContextWrapper -> findActivity(context.baseContext)
        else -> null
    }
}
