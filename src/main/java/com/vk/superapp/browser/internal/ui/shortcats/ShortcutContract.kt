package com.vk.superapp.browser.internal.ui.shortcats

import com.vk.superapp.api.dto.app.ResolvingResult

/**
 * The screen a home-screen shortcut opens: it resolves the shortcut's mini app and opens it, asks
 * the user to sign in first, or shows an error with a retry.
 */
interface ShortcutContract {

    interface View {
        fun hideError()
        fun showError()
        fun openAuth(appId: Long)
        fun onAppLoadedSuccess(resolvingResult: ResolvingResult)
    }

    interface Presenter {
        fun attachView()
        fun detachView()
        fun onTryAgainClick()
    }
}
