package com.vk.auth.utils

import android.view.View

/** Keeps [view]'s content above the keyboard by giving the view a bottom padding of its height. */
class BottomPaddingKeyboardObserver(private val view: View) : KeyboardController.Observer {

    private val initialBottomPadding = view.paddingBottom

    init {
        KeyboardController.trackView(view)
    }

    override fun onKeyboardOpened(height: Int) {
        view.setPadding(view.paddingLeft, view.paddingTop, view.paddingRight, initialBottomPadding + height)
    }

    override fun onKeyboardClosed() {
        view.setPadding(view.paddingLeft, view.paddingTop, view.paddingRight, initialBottomPadding)
    }
}
