/*
 * Signs in with an exchange token and reports the outcome to the web page as
 * AUTH_BY_EXCHANGE_TOKEN events on the bridge. authByExchangeToken builds the auth observable and
 * hands it to runAuth. runAuth calls superappApi.ignoreAccessToken with the current token on
 * subscribe, and success, error, denial and disposal each call it with null. Failures go to
 * VkInternalErrorHandler together with a FragmentActivity found from the presenter's view, and
 * runAuth and onUserDenied are passed to it as callbacks. When the handler returns false, the
 * error is sent to the page as failed.
 */
package com.vk.superapp.browser.internal.bridges.js.features

import android.content.Context
import android.content.ContextWrapper
import androidx.fragment.app.FragmentActivity
import com.vk.auth.AuthHelper
import com.vk.auth.api.models.AuthResult
import com.vk.auth.handlers.VkInternalErrorHandler
import com.vk.auth.main.AuthConfig
import com.vk.auth.main.AuthLib
import com.vk.auth.main.VkAuthMetaInfo
import com.vk.dto.common.id.UserId
import com.vk.superapp.api.dto.auth.VkAuthCredentials
import com.vk.superapp.api.exceptions.AuthException
import com.vk.superapp.bridges.superappApi
import com.vk.superapp.bridges.superappAuth
import com.vk.superapp.browser.internal.bridges.BaseWebBridge
import com.vk.superapp.browser.internal.bridges.JsApiMethodType
import com.vk.superapp.browser.internal.bridges.js.JsVkBrowserCoreBridge
import com.vk.superapp.browser.internal.utils.disposeOnDestroyOf
import com.vk.superapp.core.errors.VkAppsErrors
import com.vk.superapp.core.utils.VKCLogger
import io.reactivex.rxjava3.core.Observable

internal class JsAuthByExchangeDelegate(
    context: Context,
    private val authCredentials: VkAuthCredentials?,
    val bridge: JsVkBrowserCoreBridge,
    val authSuccessListener: (AuthResult) -> Unit
) {
    /**
     * Only the application context is kept, not the context passed in.
     */
    private val appContext = context.applicationContext

    fun authByExchangeToken(exchangeToken: String) {
        runAuth(
            AuthHelper.auth(
                appContext,
                exchangeToken,
                UserId.DEFAULT,
                getAuthMetaInfo()
            )
        )
    }

    private fun getAuthMetaInfo(): VkAuthMetaInfo {
        // Reading AuthLib.authConfig may throw; any Throwable counts as no config, and then
        // VkAuthMetaInfo.EMPTY is returned.
        val authConfig: AuthConfig? = try {
            AuthLib.authConfig
        } catch (e: Throwable) {
            null
        }
        return authConfig?.dataHolder?.authMetaInfo ?: VkAuthMetaInfo.EMPTY
    }

    private fun onSuccess(result: AuthResult) {
        superappApi.ignoreAccessToken(null)
        bridge.sendEventSuccess(JsApiMethodType.AUTH_BY_EXCHANGE_TOKEN, BaseWebBridge.createSuccessData())
        authSuccessListener.invoke(result)
    }

    private fun onError(e: Throwable) {
        superappApi.ignoreAccessToken(null)
        bridge.sendEventFailed(JsApiMethodType.AUTH_BY_EXCHANGE_TOKEN, e)
    }

    private fun onUserDenied() {
        superappApi.ignoreAccessToken(null)
        bridge.sendEventFailed(JsApiMethodType.AUTH_BY_EXCHANGE_TOKEN, VkAppsErrors.Client.USER_DENIED)
    }

    private fun runAuth(observable: Observable<AuthResult>) {
        // The token is read each time runAuth is called, so a retry through runAuth reads it
        // again.
        val accessToken = superappAuth.getAuth().accessToken
        observable
            .doOnSubscribe {
                superappApi.ignoreAccessToken(accessToken)
            }
            .doOnDispose {
                superappApi.ignoreAccessToken(null)
            }
            .subscribe(::onSuccess, {
                val activity = bridge.presenter?.view?.activity()
                // Unwrap context wrappers until a FragmentActivity is found
                val activityLocal = run {
                    var a: Context? = activity
                    // The loop stops at the first FragmentActivity, at null, or at a context that
                    // is not a ContextWrapper; in the last case the cast gives null.
                    while (a != null && a !is FragmentActivity && a is ContextWrapper) {
                        a = a.baseContext
                    }
                    a as? FragmentActivity
                }

                if (activityLocal == null) {
                    VKCLogger.e("Activity is null, wtf?")
                    onError(it)
                } else {
                    // A result from the handler goes through onSuccess, so the page and
                    // authSuccessListener are notified as for a direct success.
                    val handler = VkInternalErrorHandler(activityLocal) { result ->
                        onSuccess(result)
                    }
                    // A DeactivatedUserException is rebuilt with the same access token plus this
                    // delegate's authCredentials; other errors pass through unchanged.
                    val actualError = when (it) {
                        is AuthException.DeactivatedUserException ->
                            AuthException.DeactivatedUserException(it.accessToken, authCredentials)
                        else -> it
                    }
                    val result = handler.handleInternalError(
                        actualError,
                        getAuthMetaInfo(),
                        ::runAuth,
                        ::onUserDenied
                    )
                    // A false result means the handler did not take the error, so it is reported
                    // to the page as failed.
                    if (!result) {
                        onError(actualError)
                    }
                }
            })
            .disposeOnDestroyOf(bridge.presenter?.view)
    }
}
