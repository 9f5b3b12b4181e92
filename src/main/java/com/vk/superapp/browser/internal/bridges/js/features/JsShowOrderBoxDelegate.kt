/*
 * Turns order, goods-order and subscription requests from the web page into calls on the
 * presenter's view. Each method first drops the call if the same method is already running or the
 * bridge declines it. It then parses the JSON, requires the presenter's app and dispatches on a
 * type or action string. Bad or unknown input is reported to the bridge as INVALID_PARAMS and a
 * missing app as UNKNOWN_ERROR. No success event is sent from here.
 */
package com.vk.superapp.browser.internal.bridges.js.features

import com.vk.superapp.browser.internal.bridges.JsApiMethodType.SHOW_GOODS_ORDER_BOX
import com.vk.superapp.browser.internal.bridges.JsApiMethodType.SHOW_ORDER_BOX
import com.vk.superapp.browser.internal.bridges.JsApiMethodType.SHOW_SUBSCRIPTION_BOX
import com.vk.superapp.browser.internal.bridges.js.JsVkBrowserCoreBridge
import com.vk.superapp.core.errors.VkAppsErrors
import org.json.JSONException
import org.json.JSONObject

class JsShowOrderBoxDelegate(
    private val bridge: JsVkBrowserCoreBridge
) {

    /**
     * Request data passed to the view; orderId is mutable and defaults to 0, and nothing in this
     * class sets it.
     */
    data class OrderInfo(val type: String, val item: String, var orderId: Int = 0)

    /**
     * Show order box.
     *
     * Only the order type "item" is supported, any other type fails with invalid params.
     */
    fun showOrderBox(data: String?) {
        /**
         * Both guards return without any event, so a rejected or duplicate call gets no failure
         * reply from this method.
         */
        if (bridge.isAlreadyRunning(SHOW_ORDER_BOX)) return
        if (!bridge.onJsApiCalled(SHOW_ORDER_BOX, data)) return

        try {
            // A null data throws here and, like a missing type key, ends in the Throwable catch as
            // INVALID_PARAMS.
            val json = JSONObject(data!!)
            val type = json.getString("type")
            val item = json.optString("item")
            val app = bridge.presenter?.optionalApp()
            // The app is checked only after parsing, so malformed JSON still yields INVALID_PARAMS
            // even when there is no app.
            if (app == null) {
                bridge.sendEventFailed(SHOW_ORDER_BOX, VkAppsErrors.Client.UNKNOWN_ERROR)
                return
            }
            // For example, type "item" opens the box, while type "goods_order" fails here with
            // INVALID_PARAMS.
            when (type) {
                "item" -> {
                    bridge.presenter?.view?.showOrderBox(
                        app,
                        OrderInfo(type, item)
                    )
                }
                else -> bridge.sendEventFailed(SHOW_ORDER_BOX, VkAppsErrors.Client.INVALID_PARAMS)
            }
        } catch (e: Throwable) {
            bridge.sendEventFailed(SHOW_ORDER_BOX, VkAppsErrors.Client.INVALID_PARAMS)
        }
    }

    /**
     * Same flow as showOrderBox, but it accepts only type "goods_order" and puts external_item_id
     * into OrderInfo.item.
     */
    fun showGoodsOrderBox(data: String?) {
        if (bridge.isAlreadyRunning(SHOW_GOODS_ORDER_BOX)) return
        if (!bridge.onJsApiCalled(SHOW_GOODS_ORDER_BOX, data)) return

        try {
            val json = JSONObject(data!!)
            val type = json.getString("type")
            val item = json.optString("external_item_id")
            val app = bridge.presenter?.optionalApp()
            if (app == null) {
                bridge.sendEventFailed(SHOW_GOODS_ORDER_BOX, VkAppsErrors.Client.UNKNOWN_ERROR)
                return
            }
            when (type) {
                "goods_order" -> {
                    bridge.presenter?.view?.showGoodsOrderBox(
                        app,
                        OrderInfo(type, item)
                    )
                }
                else -> bridge.sendEventFailed(SHOW_GOODS_ORDER_BOX, VkAppsErrors.Client.INVALID_PARAMS)
            }
        } catch (ignore: Throwable) {
            bridge.sendEventFailed(SHOW_GOODS_ORDER_BOX, VkAppsErrors.Client.INVALID_PARAMS)
        }
    }

    /**
     * Dispatches on action: create uses the item string, cancel and resume use subscription_id,
     * and any other action fails with INVALID_PARAMS.
     */
    fun showSubscriptionBox(data: String?) {
        if (bridge.isAlreadyRunning(SHOW_SUBSCRIPTION_BOX)) return
        if (!bridge.onJsApiCalled(SHOW_SUBSCRIPTION_BOX, data)) return

        try {
            val json = JSONObject(data!!)
            val action = json.getString("action")
            val itemId = json.optString("item")
            // optInt yields 0 when subscription_id is absent, so cancel and resume receive 0
            // rather than failing.
            val subscriptionId = json.optInt("subscription_id")
            val app = bridge.presenter?.optionalApp()
            if (app == null) {
                bridge.sendEventFailed(SHOW_SUBSCRIPTION_BOX, VkAppsErrors.Client.UNKNOWN_ERROR)
                return
            }
            when (action) {
                "create" -> {
                    if (itemId != null) {
                        bridge.presenter?.view?.showCreateSubscriptionBox(
                            app,
                            itemId
                        )
                    } else {
                        bridge.sendEventFailed(SHOW_SUBSCRIPTION_BOX, VkAppsErrors.Client.INVALID_PARAMS)
                    }
                }
                "cancel" -> {
                    val id: Int? = subscriptionId
                    if (id != null) {
                        bridge.presenter?.view?.showCancelSubscriptionBox(
                            app,
                            id
                        )
                    } else {
                        bridge.sendEventFailed(SHOW_SUBSCRIPTION_BOX, VkAppsErrors.Client.INVALID_PARAMS)
                    }
                }
                "resume" -> {
                    val id: Int? = subscriptionId
                    if (id != null) {
                        bridge.presenter?.view?.showResumeSubscriptionBox(
                            app,
                            id
                        )
                    } else {
                        bridge.sendEventFailed(SHOW_SUBSCRIPTION_BOX, VkAppsErrors.Client.INVALID_PARAMS)
                    }
                }
                else -> bridge.sendEventFailed(SHOW_SUBSCRIPTION_BOX, VkAppsErrors.Client.INVALID_PARAMS)
            }
        } catch (e: JSONException) {
            // Only JSONException is caught here, unlike the two methods above, which catch any
            // Throwable.
            bridge.sendEventFailed(SHOW_SUBSCRIPTION_BOX, VkAppsErrors.Client.INVALID_PARAMS)
        }
    }
}
