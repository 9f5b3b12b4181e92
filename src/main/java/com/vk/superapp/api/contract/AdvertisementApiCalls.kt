package com.vk.superapp.api.contract

import com.vk.api.sdk.VKApiJSONResponseParser
import com.vk.api.sdk.VKMethodCall
import com.vk.superapp.api.core.SuperappApiCore
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.schedulers.Schedulers

/**
 * The ad pixel hits behind [SuperappApi.Advertisement]. Each call runs on the io scheduler through
 * the kit's API manager and answers on the main thread; null arguments are not sent.
 */
internal object AdvertisementApiCalls : SuperappApi.Advertisement {

    override fun sendRetargetingHitRequest(params: SuperappApi.Advertisement.RetargetingHitParams): Observable<Boolean> =
        call(
            "ads.retargetingHit",
            baseArgs(params.base) + mapOf(
                "event" to params.event,
                "target_group_id" to params.targetGroupId,
                "price_list_id" to params.priceListId,
                "products_event" to params.productsEvent,
                "products_params" to params.productsParams,
            )
        )

    override fun sendConversionHitRequest(params: SuperappApi.Advertisement.ConversionHitParams): Observable<Boolean> =
        call(
            "ads.conversionHit",
            baseArgs(params.base) + mapOf(
                "conversion_event" to params.conversionEvent,
                "conversion_value" to params.conversionValue,
            )
        )

    /** There is no ad server in the kit: no banner ever comes, the request fails. */
    override fun sendRequestBanner(params: Map<String, String>): Observable<String> =
        Observable.error(IllegalStateException("No ads"))

    private fun baseArgs(base: SuperappApi.Advertisement.BasePixelParams): Map<String, Any?> =
        mapOf("pixel_code" to base.code, "http_ref" to base.url, "app_id" to base.appId)

    /** The answer is true for a response of 1 (or true). */
    private fun call(method: String, args: Map<String, Any?>): Observable<Boolean> =
        Observable.fromCallable {
            val methodCall = VKMethodCall.Builder()
                .method(method)
                .args(args)
                .build()
            SuperappApiCore.apiManager.execute(methodCall, VKApiJSONResponseParser { json ->
                when (val response = json.opt("response")) {
                    is Boolean -> response
                    is Number -> response.toInt() == 1
                    else -> false
                }
            })
        }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
}
