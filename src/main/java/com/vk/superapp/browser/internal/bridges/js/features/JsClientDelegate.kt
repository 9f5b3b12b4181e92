/*
 * Answers a mini app's JS bridge requests for a secret hash, auth and silent tokens, email, phone
 * number, user info and in-app purchases, and replies to each through the bridge's success and
 * failure events. Every public method gates its work on bridge.onJsApiCalled, and most record an
 * analytics connect event first. Network-backed requests subscribe to superappApi calls and turn
 * the result or error into sendEventSuccess or sendEventFailed. Token requests are handed to
 * authDelegate, and email and phone requests run UI commands on the main thread. Purchases go
 * through superappPurchasesBridge, but only for allowed app ids when Google Play services are
 * available.
 */
package com.vk.superapp.browser.internal.bridges.js.features

import android.app.Activity
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import com.vk.core.extensions.getLongOrNull
import com.vk.core.extensions.getOptStringOrNull
import com.vk.superapp.bridges.SuperappPurchasesBridge
import com.vk.superapp.bridges.superappApi
import com.vk.superapp.bridges.superappPurchasesBridge
import com.vk.superapp.bridges.dto.MiniAppPaymentType
import com.vk.superapp.browser.internal.bridges.JsApiMethodType
import com.vk.superapp.browser.internal.bridges.js.JsVkBrowserCoreBridge
import com.vk.superapp.browser.internal.commands.controller.VkUiCommand
import com.vk.superapp.browser.internal.data.BDateVisibility
import com.vk.superapp.browser.internal.utils.disposeOnDestroyOf
import com.vk.superapp.core.errors.VkAppsErrors
import com.vk.superapp.core.utils.ThreadUtils
import com.vk.superapp.core.utils.WebLogger
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import org.json.JSONException
import org.json.JSONObject

/**
 * A features over JS api for integrating Vk Apps
 *
 * @see JsVkBrowserCoreBridge
 */
internal open class JsClientDelegate(
    open val bridge: JsVkBrowserCoreBridge,
    protected open val authDelegate: JsAuthDelegate
) {
    /**
     * Create hash
     */
    fun delegateVKWebAppCreateHash(data: String?) {
        // When the bridge rejects the call, the method returns without sending any event.
        if (!bridge.onJsApiCalled(JsApiMethodType.CREATE_HASH, data)) return

        try {
            // Malformed JSON throws JSONException, which is caught below and reported as
            // INVALID_PARAMS; a missing "payload" key becomes an empty string through optString.
            val payload = JSONObject(data).optString("payload")
            superappApi.app.sendGetSecretHash(bridge.presenter?.appId!!, payload)
                .subscribe(
                    {
                        // The reply always carries sign and ts, while payload and edu_sign are
                        // added only when they are present and non-empty.
                        val response = JSONObject()
                            .put("sign", it.sign)
                            .put("ts", it.ts)

                        if (it.payload?.isNotEmpty() == true) {
                            response.put("payload", it.payload)
                        }

                        if (it.eduSign?.isNotEmpty() == true) {
                            response.put("edu_sign", it.eduSign)
                        }

                        bridge.sendEventSuccess(JsApiMethodType.CREATE_HASH, response)
                    },
                    {
                        // An IllegalArgumentException from the request is reported as
                        // INVALID_PARAMS, and any other error is passed to the bridge as is.
                        when (it) {
                            is IllegalArgumentException ->
                                bridge.sendEventFailed(JsApiMethodType.CREATE_HASH, VkAppsErrors.Client.INVALID_PARAMS)

                            else ->
                                bridge.sendEventFailed(JsApiMethodType.CREATE_HASH, it)
                        }
                    }
                ).disposeOnDestroyOf(bridge.presenter?.view)
        } catch (e: JSONException) {
            bridge.sendEventFailed(JsApiMethodType.CREATE_HASH, VkAppsErrors.Client.INVALID_PARAMS)
        }
    }

    /**
     * Get auth token
     */
    fun delegateVKWebAppGetAuthToken(data: String) {
        // The analytics event is recorded before the gate, so it is counted even when
        // onJsApiCalled rejects the call.
        bridge.presenter?.analytics?.addConnectEvent(JsApiMethodType.GET_AUTH_TOKEN.fullName)

        if (bridge.onJsApiCalled(JsApiMethodType.GET_AUTH_TOKEN, data)) {
            authDelegate.handleGetAuthTokenData(data, false, JsApiMethodType.GET_AUTH_TOKEN)
        }
    }

    /**
     * Get email
     */
    fun delegateVKWebAppGetEmail(data: String?) {
        bridge.presenter?.analytics?.addConnectEvent(JsApiMethodType.GET_EMAIL.fullName)

        if (!bridge.onJsApiCalled(JsApiMethodType.GET_EMAIL, data)) return

        // The captured presenter supplies appId, but the command is looked up again on the UI
        // thread; nothing runs if the controller or the EMAIL command is missing.
        bridge.presenter?.let { currentPresenter ->
            ThreadUtils.runUiThread {
                bridge.presenter?.commandsController?.getCmd(VkUiCommand.EMAIL)?.execute(currentPresenter.appId.toString())
            }
        }
    }

    /**
     * Get phone number
     */
    fun delegateVKWebAppGetPhoneNumber(data: String?) {
        bridge.presenter?.analytics?.addConnectEvent(JsApiMethodType.GET_PHONE_NUMBER.fullName)

        if (!bridge.onJsApiCalled(JsApiMethodType.GET_PHONE_NUMBER, data)) return

        // Same flow as the email request, but using the PHONE command.
        bridge.presenter?.let { currentPresenter ->
            ThreadUtils.runUiThread {
                bridge.presenter?.commandsController?.getCmd(VkUiCommand.PHONE)?.execute(currentPresenter.appId.toString())
            }
        }
    }

    /**
     * Get silent token
     */
    fun delegateVKWebAppGetSilentToken(data: String) {
        // Like the auth token request, the connect event is logged before the gate and the work is
        // delegated to authDelegate.
        bridge.presenter?.analytics?.addConnectEvent(JsApiMethodType.GET_SILENT_TOKEN.fullName)

        if (bridge.onJsApiCalled(JsApiMethodType.GET_SILENT_TOKEN, data)) {
            authDelegate.handleGetSilentToken(data, JsApiMethodType.GET_SILENT_TOKEN)
        }
    }

    /**
     * Get user info
     * example:
     * bridge.send("VKWebAppGetUserInfo", { "user_id": 123, "user_ids": "str" }) –– Promise
     */
    fun delegateVKWebAppGetUserInfo(data: String?) {
        bridge.presenter?.analytics?.addConnectEvent(JsApiMethodType.GET_USER_INFO.fullName)

        if (!bridge.onJsApiCalled(JsApiMethodType.GET_USER_INFO, data)) return

        try {
            // Null data gives a null jsonData, so both id sources are empty and an empty id list
            // is sent.
            val jsonData = data?.let(::JSONObject)
            val defaultId = jsonData?.getLongOrNull("user_id")
            // A numeric "user_id" becomes a one-element fallback list.
            val userIds: List<Long> =
                if (jsonData != null && defaultId != null) listOf(defaultId) else emptyList()
            // "user_ids" is a comma-separated list in which unparsable entries are dropped, so "1,
            // x,3" gives [1, 3]; if nothing parses, the list falls back to user_id or stays empty.
            val finalId = jsonData?.getOptStringOrNull("user_ids")
                ?.split(",")
                ?.mapNotNull { it.trim().toLongOrNull() }
                ?.takeIf { it.isNotEmpty() } ?: userIds

            // An appId of 0 is sent when there is no presenter.
            superappApi.users.sendGetUserMyInfo(bridge.presenter?.appId ?: 0, finalId)
                .subscribe(
                    {
                        // A reply without a "response" array is treated as an error.
                        val response = it.optJSONArray("response")
                            ?: error("Response is empty")

                        for (i in 0 until response.length()) {
                            val responseItem = response[i] as JSONObject
                            // Hide the birth date or only its year, as bdate_visibility requests
                            val bDateVisibility = BDateVisibility.parse(responseItem.optInt("bdate_visibility"))
                            if (responseItem.has("bdate")) {
                                if (bDateVisibility == BDateVisibility.HIDE) {
                                    responseItem.remove("bdate")
                                }

                                if (bDateVisibility == BDateVisibility.HIDE_YEAR) {
                                    // The date is split on dots and its last part is dropped, so
                                    // "12.5.1990" becomes "12.5"; a date that already has fewer
                                    // than three parts, such as "12.5", is left unchanged.
                                    val bDateWithoutYear = responseItem.getString("bdate")
                                        .split(".")
                                    if (bDateWithoutYear.size >= 3) {
                                        responseItem.put("bdate", bDateWithoutYear.dropLast(1).joinToString("."))
                                    }
                                }
                            }
                        }

                        // Several users are wrapped under "result", and a single user is sent as a
                        // bare object.
                        if (response.length() > 1) {
                            val data = JSONObject().put("result", response)
                            bridge.sendEventSuccess(JsApiMethodType.GET_USER_INFO, data)
                        } else {
                            val data = response[0] as JSONObject
                            bridge.sendEventSuccess(JsApiMethodType.GET_USER_INFO, data)
                        }
                    },
                    {
                        bridge.sendEventFailed(JsApiMethodType.GET_USER_INFO, it)
                    }
                )
                .let { bridge.presenter?.view?.disposables?.add(it) }
        } catch (e: Exception) {
            // Any exception raised while reading the parameters is reported as INVALID_PARAMS and
            // logged.
            bridge.sendEventFailed(JsApiMethodType.GET_USER_INFO, VkAppsErrors.Client.INVALID_PARAMS)
            WebLogger.e(e)
        }
    }

    /**
     * Purchase goods
     */
    fun delegateVKWebAppMakeInAppPurchase(data: String) {
        val method = JsApiMethodType.IN_APP_PURCHASE
        if (!bridge.onJsApiCalled(method, data)) return

        // Purchases are offered only to app ids that appear in the purchases bridge's available
        // list; otherwise the call fails as UNSUPPORTED_PLATFORM.
        if (!superappPurchasesBridge.getAvailableIds().contains(bridge.presenter?.appId?.toString())) {
            bridge.sendEventFailed(method, VkAppsErrors.Client.UNSUPPORTED_PLATFORM)
            return
        }

        try {
            val jsonData = JSONObject(data)
            // getString throws when "merchant_product_id" or "purchase_type" is missing, which
            // leads to INVALID_PARAMS in the catch below.
            val productId = jsonData.getString("merchant_product_id")
            val type = MiniAppPaymentType.parsePaymentType(jsonData.getString("purchase_type"))

            val activity = bridge.presenter?.view?.activity()
            // Without an activity, no check runs and no event is sent.
            if (activity != null) {
                val availability = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(activity)
                // Both Play services availability and a Google install are required; failing
                // either is reported as UNSUPPORTED_PLATFORM with an
                // is_google_services_unavailable flag.
                if (availability == ConnectionResult.SUCCESS && superappPurchasesBridge.isInstalledFromGoogle) {
                    // getString returns an empty string rather than null, so this check mainly
                    // rejects an empty product id.
                    if (productId.isNullOrEmpty()) {
                        bridge.sendEventFailed(method, VkAppsErrors.Client.INVALID_PARAMS)
                    } else {
                        makeMiniAppPurchase(productId, type, activity)
                    }
                } else {
                    bridge.sendEventFailed(
                        method,
                        VkAppsErrors.Client.UNSUPPORTED_PLATFORM,
                        extra = "is_google_services_unavailable" to true
                    )
                }
            }
        } catch (e: Exception) {
            bridge.sendEventFailed(JsApiMethodType.IN_APP_PURCHASE, VkAppsErrors.Client.INVALID_PARAMS)
        }
    }

    /**
     * Starts the purchase flow on the main thread and maps each PurchaseResult to one JS event:
     * success with an optional order id, or a specific client error.
     */
    private fun makeMiniAppPurchase(productId: String, type: MiniAppPaymentType, activity: Activity) {
        superappPurchasesBridge.makeMiniAppPurchase(productId, type, activity)
            .subscribeOn(AndroidSchedulers.mainThread())
            .subscribe(
                {
                    when (it.result) {
                        SuperappPurchasesBridge.PurchaseResult.SUCCESS -> {
                            val payload = JSONObject().put("result", true)
                            // order_id is added only when the purchase result carries one.
                            it.orderId?.let { orderId -> payload.put("order_id", orderId) }
                            bridge.sendEventSuccess(JsApiMethodType.IN_APP_PURCHASE, payload)
                        }

                        SuperappPurchasesBridge.PurchaseResult.CANCEL ->
                            bridge.sendEventFailed(JsApiMethodType.IN_APP_PURCHASE, VkAppsErrors.Client.USER_DENIED)

                        // An unavailable item reuses INVALID_PARAMS but adds an item_unavailable
                        // flag, so the page can tell it apart from bad input.
                        SuperappPurchasesBridge.PurchaseResult.UNAVAILABLE ->
                            bridge.sendEventFailed(
                                JsApiMethodType.IN_APP_PURCHASE,
                                VkAppsErrors.Client.INVALID_PARAMS,
                                extra = "item_unavailable" to true
                            )

                        SuperappPurchasesBridge.PurchaseResult.CONNECTION_LOST ->
                            bridge.sendEventFailed(
                                JsApiMethodType.IN_APP_PURCHASE,
                                VkAppsErrors.Client.CONNECTION_LOST
                            )

                        else ->
                            bridge.sendEventFailed(JsApiMethodType.IN_APP_PURCHASE, VkAppsErrors.Client.UNKNOWN_ERROR)
                    }
                },
                {
                    // Any stream error is reported as UNKNOWN_ERROR, and the throwable itself is
                    // not forwarded.
                    bridge.sendEventFailed(JsApiMethodType.IN_APP_PURCHASE, VkAppsErrors.Client.UNKNOWN_ERROR)
                }
            )
    }
}
