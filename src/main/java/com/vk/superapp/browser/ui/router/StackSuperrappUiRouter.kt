package com.vk.superapp.browser.ui.router

import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.widget.ProgressBar
import android.widget.Toast
import com.vk.superapp.SuperappBrowserCore
import com.vk.superapp.bridges.SuperappUiRouterBridge
import com.vk.superapp.core.ui.VkDialogInterface
import java.lang.ref.WeakReference

/**
 * A router that acts on the screen ([F]) on top: screens of the kit [push] themselves when they
 * are shown and [remove] themselves when they go away, and the router's actions run against
 * the topmost one still alive.
 */
abstract class StackSuperrappUiRouter<F : Any> : SuperappUiRouterBridge {

    private val stack = ArrayList<WeakReference<F>>()
    private val mainHandler = Handler(Looper.getMainLooper())

    @Synchronized
    fun push(screen: F) {
        stack.removeAll { it.get() == null || it.get() === screen }
        stack.add(WeakReference(screen))
    }

    @Synchronized
    fun remove(screen: F) {
        stack.removeAll { it.get() == null || it.get() === screen }
    }

    /** The screen on top, or null when no screen of the kit is shown. */
    @Synchronized
    fun getFragment(): F? {
        stack.removeAll { it.get() == null }
        return stack.lastOrNull()?.get()
    }

    /** Runs [action] on the main thread with the screen on top, if there is one then. */
    fun runOnUiThreadWithFragment(action: (F) -> Unit) {
        mainHandler.post { getFragment()?.let(action) }
    }

    /** The context of [screen], while it has one. */
    protected abstract fun contextOf(screen: F): Context?

    override fun showToast(text: String) {
        mainHandler.post {
            val context = getFragment()?.let(::contextOf) ?: SuperappBrowserCore.applicationContext
            Toast.makeText(context, text, Toast.LENGTH_SHORT).show()
        }
    }

    override fun createLoadingDialog(activity: Activity, cancelable: Boolean): VkDialogInterface {
        val dialog = AlertDialog.Builder(activity)
            .setView(ProgressBar(activity))
            .setCancelable(cancelable)
            .create()
        return object : VkDialogInterface {
            override fun show() {
                if (!activity.isFinishing) dialog.show()
            }

            override fun dismiss() = dialog.dismiss()

            override fun setOnCancelListener(listener: (VkDialogInterface) -> Unit) {
                val self = this
                dialog.setOnCancelListener { listener(self) }
            }
        }
    }
}
