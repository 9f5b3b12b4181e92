/*
 * Drives a shortcut screen for one mini app by loading the app on attach, on each login reported
 * by AuthLib, and on a retry click. A logged-out user is sent to authorization while the error
 * view stays up, and the login callback then repeats the load. detachView undoes both the
 * registration and pending requests, so it pairs with attachView.
 */
package com.vk.superapp.browser.internal.ui.shortcats

import com.vk.api.sdk.VKHost
import com.vk.auth.api.models.AuthResult
import com.vk.auth.main.AuthCallback
import com.vk.auth.main.AuthLib
import com.vk.core.extensions.addTo
import com.vk.superapp.bridges.superappApi
import com.vk.superapp.bridges.superappAuth
import com.vk.superapp.core.utils.WebLogger
import io.reactivex.rxjava3.disposables.CompositeDisposable

internal class ShortcutPresenter(
    private val view: ShortcutContract.View,
    private val appId: Long
) : ShortcutContract.Presenter {

    private val disposables = CompositeDisposable()

    private val authCallback = object : AuthCallback {

        override fun onAuth(authResult: AuthResult) {
            loadApp()
        }
    }

    override fun attachView() {
        AuthLib.addAuthCallback(authCallback)
        loadApp()
    }

    override fun detachView() {
        AuthLib.removeAuthCallback(authCallback)
        disposables.dispose()
    }

    override fun onTryAgainClick() {
        loadApp()
    }

    private fun loadApp() = with(view) {
        hideError()
        if (!superappAuth.isLoggedIn()) {
            openAuth(appId)
            showError()
        } else {
            superappApi.app.sendAppResolveByUrl("https://${VKHost.host}/app$appId", null)
                .subscribe(
                    { resolvedApp ->
                        onAppLoadedSuccess(resolvedApp)
                    },
                    { throwable: Throwable ->
                        WebLogger.e(throwable)
                        showError()
                    }
                ).addTo(disposables)
        }

    }
}
