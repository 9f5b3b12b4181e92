/*
 * Tells the web page whether native payment through Google Pay is possible. Once
 * bridge.onJsApiCalled approves the request and a context exists, it sets up the payments client
 * and runs the readiness check on the io scheduler. The outcome comes back on the main thread as a
 * success or failure event for the same method type.
 */
package com.vk.superapp.browser.internal.bridges.js.features

import com.vk.superapp.bridges.superappGooglePayTransactionsBridge
import com.vk.superapp.browser.internal.bridges.JsApiMethodType
import com.vk.superapp.browser.internal.bridges.js.JsVkBrowserCoreBridge
import com.vk.superapp.core.errors.VkAppsErrors
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.schedulers.Schedulers
import org.json.JSONObject

internal class JsNativePaymentsDelegate(private val bridge: JsVkBrowserCoreBridge) {

    fun delegateVKWebAppIsNativePaymentEnabled(data: String?) {
        val type = JsApiMethodType.IS_NATIVE_PAYMENT_ENABLED

        if (!bridge.onJsApiCalled(type, data)) return

        val context = bridge.context

        // Without a context the payments client cannot be set up, so the call fails with
        // INACTIVE_SCREEN and no readiness check runs.
        if (context == null) {
            bridge.sendEventFailed(type, VkAppsErrors.Client.INACTIVE_SCREEN)
            return
        }

        // The client is set up in test mode on every call, before the readiness query below.
        superappGooglePayTransactionsBridge.initPaymentsClient(
            context = context,
            isTestEnvironment = true,
        )

        superappGooglePayTransactionsBridge.isReadyToPayViaGoogle()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { result ->
                    val json = JSONObject().apply { put("result", result) }
                    // The reply wraps the readiness value as {"result": true} or {"result":
                    // false}.
                    bridge.sendEventSuccess(JsApiMethodType.IS_NATIVE_PAYMENT_ENABLED, json)
                },
                { error ->
                    bridge.sendEventFailed(type, error)
                }
            )
    }
}
