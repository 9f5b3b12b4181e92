/*
 * Handles web-app bridge calls that report a retargeting or conversion pixel. It turns the JSON
 * payload into an advertisement API request and reports the outcome back to the page. execute logs
 * a connect event and lets the bridge stop the call. It then switches to the UI thread, where
 * sendPixel builds the request through createPixelRequest, subscribes to it and ties the
 * subscription to the presenter's view lifetime. The companion factories fix which pixel type goes
 * with which method type.
 */
package com.vk.superapp.browser.internal.bridges.js.features

import androidx.annotation.AnyThread
import androidx.annotation.UiThread
import com.vk.core.extensions.getFloatOrNull
import com.vk.core.extensions.getLongOrNull
import com.vk.core.extensions.getStringOrNull
import com.vk.superapp.api.contract.SuperappApi
import com.vk.superapp.bridges.superappApi
import com.vk.superapp.browser.internal.bridges.BaseWebBridge
import com.vk.superapp.browser.internal.bridges.JsApiMethodType
import com.vk.superapp.browser.internal.bridges.js.JsVkBrowserCoreBridge
import com.vk.superapp.browser.internal.utils.disposeOnDestroyOf
import com.vk.superapp.core.errors.VkAppsErrors
import com.vk.superapp.core.utils.ThreadUtils
import io.reactivex.rxjava3.core.Observable
import org.json.JSONObject

/**
 * Instances come only from ofRetargeting or ofConversion, so pixelType and methodType always form
 * one of those two pairs.
 */
class JsPixelDelegate private constructor(
    private val bridge: JsVkBrowserCoreBridge,
    private val pixelType: PixelType,
    private val methodType: JsApiMethodType
) {

    @AnyThread
    fun execute(pixel: String?) {
        bridge.presenter?.analytics?.addConnectEvent(methodType.fullName)
        // When onJsApiCalled returns false, execution stops here, and this class sends no success
        // or failure event.
        if (!bridge.onJsApiCalled(methodType, pixel)) return
        ThreadUtils.runUiThread { sendPixel(pixel) }
    }

    @UiThread
    private fun sendPixel(pixel: String?) {
        // Without a view there is nothing to bind the subscription's lifetime to, so the call
        // fails with UNKNOWN_ERROR.
        val view = bridge.presenter?.view ?: run {
            bridge.sendEventFailed(methodType, VkAppsErrors.Client.UNKNOWN_ERROR)
            return
        }

        // Any exception while building the request, such as a null or malformed payload or a
        // missing pixel_code, is reported as INVALID_PARAMS instead of propagating.
        val observable = try {
            createPixelRequest(pixel)
        } catch (e: Throwable) {
            bridge.sendEventFailed(methodType, VkAppsErrors.Client.INVALID_PARAMS)
            return
        }

        observable.subscribe(
            {
                // A false result from the API is reported as an unknown error, not as success.
                if (it) {
                    bridge.sendEventSuccess(methodType, BaseWebBridge.createSuccessData())
                } else {
                    bridge.sendEventFailed(methodType, VkAppsErrors.Client.UNKNOWN_ERROR)
                }
            },
            { bridge.sendEventFailed(methodType, it) }
        ).disposeOnDestroyOf(view)
    }

    @UiThread
    private fun createPixelRequest(pixel: String?): Observable<Boolean> {
        val json = JSONObject(pixel)
        val code = json.getString("pixel_code")
        // urlToLoad wins when present, webViewUrl is used only when it is null, and both may end
        // up null.
        val url = bridge.presenter?.urlToLoad ?: bridge.presenter?.optionalApp()?.webViewUrl
        val appId = bridge.presenter?.appId
        val baseParams = SuperappApi.Advertisement.BasePixelParams(code, url, appId)
        // The when must be exhaustive over PixelType, so a new enum value needs a new branch here.
        return when (pixelType) {
            PixelType.RETARGETING -> {
                // Unlike the other optional fields, event is read with optString, so a missing key
                // yields a non-null default rather than null.
                val event = json.optString("event")
                val targetGroupId = json.getLongOrNull("target_group_id")
                val priceListId = json.getLongOrNull("price_list_id")
                val productsEvent = json.getStringOrNull("products_event")
                val productsParams = json.getStringOrNull("products_params")
                val params = SuperappApi.Advertisement.RetargetingHitParams(
                    baseParams,
                    event,
                    targetGroupId,
                    priceListId,
                    productsEvent,
                    productsParams
                )
                superappApi.advertisement.sendRetargetingHitRequest(params)
            }
            PixelType.CONVERSION -> {
                val conversionEvent = json.getStringOrNull("conversion_event")
                val conversionValue = json.getFloatOrNull("conversion_value")
                val params = SuperappApi.Advertisement.ConversionHitParams(baseParams, conversionEvent, conversionValue)
                superappApi.advertisement.sendConversionHitRequest(params)
            }
        }
    }

    companion object {

        fun ofRetargeting(bridge: JsVkBrowserCoreBridge): JsPixelDelegate {
            return JsPixelDelegate(bridge, PixelType.RETARGETING, JsApiMethodType.RETARGETING_PIXEL)
        }

        fun ofConversion(bridge: JsVkBrowserCoreBridge): JsPixelDelegate {
            return JsPixelDelegate(bridge, PixelType.CONVERSION, JsApiMethodType.CONVERSION_HIT)
        }
    }

    /**
     * Private, so callers can choose a pixel type only through the companion factories.
     */
    private enum class PixelType {
        RETARGETING, CONVERSION
    }
}
