package com.vk.auth.utils

import android.graphics.Rect
import android.view.View
import android.view.ViewTreeObserver
import java.lang.ref.WeakReference

/**
 * Tells the sign-in screens when the soft keyboard opens or closes, and how tall it is. The
 * keyboard is seen through the root view of a tracked screen: when the visible part of the window
 * shrinks by more than a quarter of the root's height, the keyboard is taken as open.
 */
object KeyboardController {

    /** Gets the keyboard's changes; registered with [addObserver]. */
    interface Observer {
        fun onKeyboardOpened(height: Int)
        fun onKeyboardClosed()
    }

    private val observers = LinkedHashSet<Observer>()
    private var trackedRoot: WeakReference<View>? = null
    private var keyboardHeight = 0

    var isKeyboardOpened: Boolean = false
        private set

    fun getKeyboardHeight(): Int = keyboardHeight

    fun addObserver(observer: Observer) {
        observers.add(observer)
    }

    fun removeObserver(observer: Observer) {
        observers.remove(observer)
    }

    /** Watches the window that holds [view] for the keyboard; a later call moves to its window. */
    fun trackView(view: View) {
        val root = view.rootView ?: view
        if (trackedRoot?.get() === root) return
        trackedRoot = WeakReference(root)
        root.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                if (trackedRoot?.get() !== root) {
                    if (root.viewTreeObserver.isAlive) root.viewTreeObserver.removeOnGlobalLayoutListener(this)
                    return
                }
                val visible = Rect()
                root.getWindowVisibleDisplayFrame(visible)
                val hidden = root.height - visible.bottom
                onKeyboardChanged(hidden > root.height / 4, hidden.coerceAtLeast(0))
            }
        })
    }

    /** Records the keyboard's state and tells each observer when it changed. */
    fun onKeyboardChanged(opened: Boolean, height: Int) {
        if (opened == isKeyboardOpened && (!opened || height == keyboardHeight)) return
        isKeyboardOpened = opened
        keyboardHeight = if (opened) height else 0
        observers.toList().forEach {
            if (opened) it.onKeyboardOpened(height) else it.onKeyboardClosed()
        }
    }
}
