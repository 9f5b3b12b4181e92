/*
 * Handles the VK Pay calls that a web app makes through the JS bridge: adding a card to the
 * wallet, checking whether a virtual card can be added, returning the tracker id, and storing or
 * reading a secure token behind a biometric prompt. Each entry point first passes the call to
 * bridge.onJsApiCalled, and some also pass it through checkVkPayAppAccess. Every reply goes back
 * through bridge.sendEventSuccess or bridge.sendEventFailed. Adding a card finishes later in
 * addCardResult, which must be registered on the view before the tap-and-pay flow starts. The
 * presenter is shared by all methods and can be swapped by refresh.
 */
package com.vk.superapp.browser.internal.bridges.js.features

import android.app.Activity
import android.content.Intent

import androidx.fragment.app.FragmentActivity

import com.vk.api.sdk.utils.VKUtils
import com.vk.core.extensions.parseStringArray
import com.vk.core.util.DeviceIdProvider
import com.vk.navigation.ActivityResulter
import com.vk.superapp.bridges.superappAnalytics
import com.vk.superapp.bridges.superappGooglePayTapAndPayBridge
import com.vk.superapp.bridges.SuperappGooglePayTapAndPayBridge
import com.vk.superapp.bridges.dto.tapandpay.VkTokenizationCard
import com.vk.superapp.bridges.dto.tapandpay.VkTokenizationData
import com.vk.superapp.bridges.dto.tapandpay.VkTokenizationNetworkName
import com.vk.superapp.browser.R
import com.vk.superapp.browser.internal.bridges.JsApiMethodType
import com.vk.superapp.browser.internal.bridges.js.JsVkBrowserCoreBridge
import com.vk.superapp.browser.internal.delegates.VkUiBrowserPresenter
import com.vk.superapp.browser.internal.utils.VkUiAppIds
import com.vk.superapp.browser.internal.utils.disposeOnDestroyOf
import com.vk.superapp.core.errors.VkAppsErrors
import com.vk.superapp.core.utils.ThreadUtils
import com.vk.superapp.vkpay.VkPayTokenStorage
import com.vk.superapp.vkpay.VkTouchIdHelper

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.functions.Consumer
import io.reactivex.rxjava3.schedulers.Schedulers

import java.util.Locale

import org.json.JSONObject

/**
 * The presenter is nullable and mutable, so every use goes through a safe call and sees whichever
 * presenter refresh last set.
 */
internal class JsVkPayDelegate(
    internal val bridge: JsVkBrowserCoreBridge,
    private var presenter: VkUiBrowserPresenter?
) {
    /**
     * Lock held while the result listener is registered and the add-card flow is launched, so
     * concurrent calls do not interleave these two steps.
     */
    private val lock = Object()
    /**
     * The bridge is read once, at construction, and this instance serves every later call.
     */
    private val tapAndPayBridge: SuperappGooglePayTapAndPayBridge = superappGooglePayTapAndPayBridge

    /**
     * Unregisters itself on the first result it receives, before it checks the request code. Each
     * add-card call registers it again.
     */
    private val addCardResult = object : ActivityResulter {
        override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
            presenter?.view?.unregisterActivityResulter(this)
            if (requestCode != REQ_ADD_CARD) {
                return
            }
            val result = JSONObject()
            // On RESULT_OK the issuer token id extra is sent back as "token". Every other result
            // code, including a cancel, is reported as USER_DENIED.
            if (resultCode == Activity.RESULT_OK) {
                result.put("token", data!!.getStringExtra("extra_issuer_token_id"))
                bridge.sendEventSuccess(JsApiMethodType.ADD_CARD, result)
            } else {
                bridge.sendEventFailed(
                    JsApiMethodType.ADD_CARD,
                    VkAppsErrors.Client.USER_DENIED
                )
            }
        }
    }

    /**
     * Runs three tap-and-pay queries and re-initialises the client with the bridge context before
     * each one. The lambda passed as result turns the combined CanAddCardInfo into the JSON reply.
     * If the bridge context is null, the !! throws before any Single is built.
     */
    private fun buildCanAddCardSingle(
        tokens: Array<String>,
        network: VkTokenizationNetworkName,
        result: (CanAddCardInfo) -> JSONObject
    ): Single<JSONObject> {
        tapAndPayBridge.initTapAndPayClient(bridge.context!!)
        val canAdd = tapAndPayBridge.canAddCard(tokens, network)

        tapAndPayBridge.initTapAndPayClient(bridge.context!!)
        val getId = tapAndPayBridge.walletId

        tapAndPayBridge.initTapAndPayClient(bridge.context!!)
        val getStableHardwareId = tapAndPayBridge.stableHardwareId

        // zip emits only after all three sources succeed. The first error from any of them fails
        // the combined Single.
        return Single.zip(canAdd, getId, getStableHardwareId) { tokenIsFree, walletId, clientId ->
            result(CanAddCardInfo(tokenIsFree, walletId, clientId))
        }
    }

    // region Wallet

    fun delegateVKWebAppAddCard(args: String?) {
        val method = JsApiMethodType.ADD_CARD
        // The VK Pay app check comes before onJsApiCalled, so a call from any other app is
        // rejected without being passed to the bridge.
        if (!checkVkPayAppAccess(method)) return
        if (!bridge.onJsApiCalled(method, args)) return
        val jsParams = JSONObject(args)
        // getString throws JSONException when cardholder_name, last_digits or opc is missing, and
        // nothing in this method catches it.
        val cardHolder = jsParams.getString("cardholder_name")
        val lastDigits = jsParams.getString("last_digits")
        val opc = jsParams.getString("opc")
        // Kotlin's toByteArray encodes the opc string as UTF-8.
        val opcBytes = opc.toByteArray()
        // Unknown or missing network names fall back to MASTERCARD
        val cardBrand = jsParams.optString("network_name")?.let {
            try {
                // With Locale.US the case mapping does not depend on the device locale, so "visa"
                // becomes "VISA" before the enum lookup.
                VkTokenizationNetworkName.valueOf(it.uppercase(Locale.US))
            } catch (e: IllegalArgumentException) {
                null
            }
        } ?: VkTokenizationNetworkName.MASTERCARD
        synchronized(lock) {
            // The listener is registered before addCard starts the flow, so the activity result
            // has somewhere to arrive. If the view has no activity, the listener stays registered,
            // nothing is launched and no event is sent from here.
            presenter?.view?.registerActivityResulter(addCardResult)
            val tokenizationData = VkTokenizationData(
                VkTokenizationCard(cardHolder, lastDigits, cardBrand),
                opcBytes
            )
            presenter?.view?.activity()?.run {
                tapAndPayBridge.initTapAndPayClient(bridge.context!!)
                tapAndPayBridge.addCard(
                    this,
                    tokenizationData,
                    REQ_ADD_CARD
                )
            }
        }
    }

    /**
     * Answers whether a card with the given device tokens and network can be added, using the same
     * gating as add card.
     */
    fun delegateVKWebAppCanAddVirtualCard(args: String?) {
        val method = JsApiMethodType.CAN_ADD_VIRTUAL_CARD_EVENT_NAME
        if (!checkVkPayAppAccess(method)) return
        if (!bridge.onJsApiCalled(method, args)) return
        val jsParams = JSONObject(args)
        // getJSONArray throws when device_tokens is missing. A null parse result becomes an empty
        // array, and requireNoNulls throws if any element is null.
        val deviceTokens = jsParams.getJSONArray("device_tokens")
            .parseStringArray()?.requireNoNulls() ?: emptyArray<String>()
        // Unknown or missing network names fall back to MASTERCARD
        val cardBrand = jsParams.optString("network_name")?.let {
            try {
                VkTokenizationNetworkName.valueOf(it.uppercase(Locale.US))
            } catch (e: IllegalArgumentException) {
                null
            }
        } ?: VkTokenizationNetworkName.MASTERCARD
        val response = JSONObject()
        // The reply is built inside the zip mapper. For example, tokenIsFree = false gives
        // {"result": false}, while true also adds client_wallet_id and client_device_id. The work
        // is subscribed on the io scheduler.
        val single = buildCanAddCardSingle(deviceTokens, cardBrand) { info ->
            response.put("result", info.tokenIsFree)

            if (info.tokenIsFree) {
                response.put("client_wallet_id", info.walletId)
                response.put("client_device_id", info.deviceId)
            }

            response
        }.subscribeOn(Schedulers.io())
        val success: (JSONObject) -> Unit = { bridge.sendEventSuccess(JsApiMethodType.CAN_ADD_VIRTUAL_CARD_EVENT_NAME, it) }
        val error: (Throwable) -> Unit = { bridge.sendEventFailed(JsApiMethodType.CAN_ADD_VIRTUAL_CARD_EVENT_NAME, it) }
        // No observeOn is applied, so the success and error callbacks run on the thread the Single
        // emits on. The subscription is disposed when the presenter's view is destroyed.
        single.subscribe(Consumer { success(it) }, Consumer { error(it) }).disposeOnDestroyOf(presenter?.view)
    }

    // endregion

    fun delegateVKWebAppGetMyTrackerId(args: String?) {
        val method = JsApiMethodType.MY_TRACKER_ID
        if (!checkVkPayAppAccess(method)) return
        if (!bridge.onJsApiCalled(method, args)) return
        val context = bridge.context
        // A missing context becomes a failing Single, so that case reaches the page through the
        // same error callback as an analytics failure.
        val trackerId = if (context == null) {
            Single.error<String>(IllegalStateException("No activity associated."))
        } else {
            superappAnalytics.getTrackerId(context)
        }
        // Results are delivered on the main thread before being sent through the bridge.
        val single = trackerId.observeOn(AndroidSchedulers.mainThread())
        // The emitted value is cast to String and sent back as "id".
        val success: (Any?) -> Unit = { bridge.sendEventSuccess(JsApiMethodType.MY_TRACKER_ID, JSONObject().apply { put("id", it as String) }) }
        val error: (Throwable) -> Unit = { bridge.sendEventFailed(JsApiMethodType.MY_TRACKER_ID, it) }
        single.subscribe(Consumer { success(it) }, Consumer { error(it) })?.disposeOnDestroyOf(presenter?.view)
    }

    // region Touch ID

    fun delegateVKWebAppSecureTokenGet(args: String?) {
        val method = JsApiMethodType.SECURE_TOKEN_GET
        if (!checkVkPayAppAccess(method)) return
        if (!bridge.onJsApiCalled(method, args)) return
        // The activity is read on the calling thread, and only the biometric prompt is posted to
        // the UI thread. The activity must be a FragmentActivity, or the cast in the block throws.
        // Success, error and fail are each handled by an object that receives this delegate.
        val activity = presenter?.view?.activity()
        if (activity != null) {
            ThreadUtils.runUiThread {
                VkTouchIdHelper.Builder()
                    .setTitle(activity.getString(R.string.vk_vkpay_touch_id_dialog_title))
                    .setSubtitle(activity.getString(R.string.vk_vkpay_touch_id_dialog_subtitle))
                    .setSuccessCallback(SecureTokenSuccessHandler(this))
                    .setErrorCallback(SecureTokenUnsupportedHandler(this))
                    .setFailCallback(SecureTokenGetDeniedHandler(this))
                    .authenticate(activity as FragmentActivity)
            }
        } else {
            // When no activity is available, UNKNOWN_ERROR is sent and no prompt is shown.
            bridge.sendEventFailed(
                method,
                VkAppsErrors.Client.UNKNOWN_ERROR.toJSON()
            )
        }
    }

    /**
     * This method has no VK Pay app check. It always replies with success, and "available" is
     * false when there is no activity or no biometric hardware.
     */
    fun delegateVKWebAppSecureTokenGetInfo(args: String?) {
        if (!bridge.onJsApiCalled(JsApiMethodType.SECURE_TOKEN_GET_INFO, args)) return
        ThreadUtils.runUiThread {
            val activity = presenter?.view?.activity()
            val jsParams = JSONObject()
            if (activity != null && VkTouchIdHelper.hasBiometric(activity)) {
                jsParams.put("available", true)
                jsParams.put("access_requested", true)
                jsParams.put("allowed", true)
                // "stored" is true only while VkPayTokenStorage holds a saved token.
                jsParams.put("stored", VkPayTokenStorage.getAuthToken() != null)
                jsParams.put("type", "finger")
                // Only an MD5 hash of the device id is sent, never the raw id.
                jsParams.put(
                    "device_id",
                    VKUtils.MD5.convert(activity?.run { DeviceIdProvider.getDeviceId(this) }.orEmpty())
                )
            } else {
                jsParams.put("available", false)
            }
            bridge.sendEventSuccess(JsApiMethodType.SECURE_TOKEN_GET_INFO, jsParams)
        }
    }

    /**
     * Saving null clears the stored token. This happens only when biometrics are available;
     * otherwise UNSUPPORTED_PLATFORM is sent.
     */
    fun delegateVKWebAppSecureTokenRemove(args: String?) {
        if (!bridge.onJsApiCalled(JsApiMethodType.SECURE_TOKEN_REMOVE, args)) return
        val activity = presenter?.view?.activity()
        if (activity != null) {
            ThreadUtils.runUiThread {
                if (VkTouchIdHelper.hasBiometric(activity)) {
                    VkPayTokenStorage.saveAuthToken(null)
                    val result = JSONObject()
                    result.put("result", true)
                    bridge.sendEventSuccess(JsApiMethodType.SECURE_TOKEN_REMOVE, result)
                } else {
                    bridge.sendEventFailed(
                        JsApiMethodType.SECURE_TOKEN_REMOVE,
                        VkAppsErrors.Client.UNSUPPORTED_PLATFORM.toJSON()
                    )
                }
            }
        } else {
            bridge.sendEventFailed(
                JsApiMethodType.SECURE_TOKEN_REMOVE,
                VkAppsErrors.Client.UNKNOWN_ERROR.toJSON()
            )
        }
    }

    /**
     * Shows the same biometric prompt as secure token get but with the access handlers, and has no
     * VK Pay app check.
     */
    fun delegateVKWebAppSecureTokenRequestAccess(args: String?) {
        if (!bridge.onJsApiCalled(JsApiMethodType.SECURE_TOKEN_REQUEST_ACCESS, args)) return
        val activity = presenter?.view?.activity()
        if (activity != null) {
            ThreadUtils.runUiThread {
                VkTouchIdHelper.Builder()
                    .setTitle(activity.getString(R.string.vk_vkpay_touch_id_dialog_title))
                    .setSubtitle(activity.getString(R.string.vk_vkpay_touch_id_dialog_subtitle))
                    .setSuccessCallback(SecureTokenAccessGrantedHandler(this))
                    .setErrorCallback(SecureTokenAccessUnsupportedHandler(this))
                    .setFailCallback(SecureTokenAccessDeniedHandler(this))
                    .authenticate(activity as FragmentActivity)
            }
        } else {
            bridge.sendEventFailed(
                JsApiMethodType.SECURE_TOKEN_REQUEST_ACCESS,
                VkAppsErrors.Client.UNKNOWN_ERROR.toJSON()
            )
        }
    }

    /**
     * args is parsed once to check for "token" and again to read it. Malformed JSON makes the
     * JSONObject constructor throw inside takeIf.
     */
    fun delegateVKWebAppSecureTokenSet(args: String?) {
        val method = JsApiMethodType.SECURE_TOKEN_SET
        if (!bridge.onJsApiCalled(method, args)) return
        args?.takeIf { JSONObject(it).has("token") }?.run {
            val token = JSONObject(this).getString("token")
            val activity = presenter?.view?.activity()
            if (activity != null) {
                ThreadUtils.runUiThread {
                    if (VkTouchIdHelper.hasBiometric(activity)) {
                        // The token is stored only when biometrics are available. Without them
                        // UNSUPPORTED_PLATFORM is returned and nothing is saved.
                        VkPayTokenStorage.saveAuthToken(token)
                        val result = JSONObject()
                        result.put("result", true)
                        bridge.sendEventSuccess(JsApiMethodType.SECURE_TOKEN_SET, result)
                    } else {
                        bridge.sendEventFailed(
                            JsApiMethodType.SECURE_TOKEN_SET,
                            VkAppsErrors.Client.UNSUPPORTED_PLATFORM.toJSON()
                        )
                    }
                }
            } else {
                bridge.sendEventFailed(
                    JsApiMethodType.SECURE_TOKEN_SET,
                    VkAppsErrors.Client.UNKNOWN_ERROR.toJSON()
                )
            }
        } ?: run {
            // Runs when args is null or has no "token" key.
            bridge.sendEventFailed(
                method,
                VkAppsErrors.Client.INVALID_PARAMS.toJSON()
            )
        }
    }

    // endregion

    fun refresh(presenter: VkUiBrowserPresenter) {
        // Points all later calls, and the add-card result listener, at the new presenter.
        this.presenter = presenter
    }

    /**
     * Returns true only when the presenter's appId is a VK Pay app, and sends ACCESS_DENIED
     * otherwise. When there is no presenter it returns false without sending any event.
     */
    private fun checkVkPayAppAccess(method: JsApiMethodType): Boolean {
        presenter?.run {
            if (VkUiAppIds.isVkPayApp(appId)) {
                return true
            } else {
                bridge.sendEventFailed(method, VkAppsErrors.Client.ACCESS_DENIED)
            }
        }
        return false
    }

    /**
     * tokenIsFree comes from canAddCard, walletId from the wallet id, and deviceId from the stable
     * hardware id.
     */
    data class CanAddCardInfo(val tokenIsFree: Boolean, val walletId: String, val deviceId: String)

    companion object {
        /**
         * Request code passed to addCard. addCardResult acts only on results that carry this code.
         */
        private const val REQ_ADD_CARD = 10051
    }
}
