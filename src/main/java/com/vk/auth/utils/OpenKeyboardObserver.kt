package com.vk.auth.utils

import android.view.View

/** Runs [onOpened] each time the keyboard opens over the screen that holds [view]. */
class OpenKeyboardObserver(view: View?, private val onOpened: () -> Unit) : KeyboardController.Observer {

    init {
        view?.let(KeyboardController::trackView)
    }

    override fun onKeyboardOpened(height: Int) = onOpened()

    override fun onKeyboardClosed() = Unit
}
