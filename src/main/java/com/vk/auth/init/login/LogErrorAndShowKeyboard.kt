/*
 * Logs a thrown error, then asks the presenter to try showing the keyboard.
 */
package com.vk.auth.init.login

import com.vk.superapp.core.utils.VKCLogger

internal class LogErrorAndShowKeyboard(
    private val presenter: EnterLoginPresenter
) : Function1<Throwable, Unit> {

    override fun invoke(error: Throwable) {
        VKCLogger.e(error)
        presenter.tryToShowKeyboard()
    }
}
