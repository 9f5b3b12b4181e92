package com.vk.auth.ui.fastlogin

import com.vk.superapp.core.utils.VKCLogger

/** The saved-credentials picker could not be shown; the user types the login instead. */
internal object PhoneSelectorCallback : (Throwable) -> Unit {

    override fun invoke(error: Throwable) {
        VKCLogger.e("[FastLoginPresenter] credentials selector failed", error)
    }
}
