/*
 * Contract for a loadable native ad: it loads by placement ID with a payload, optionally with
 * handle data, validates a loaded ad and attaches a loading listener.
 */
package ru.pelraro.ads.model.mytarget

import ru.pelraro.ads.model.AdProviderType
import ru.pelraro.ads.ui.AdLoadingListener

interface LoadableMyTargetAd {

    val adId: String
    val type: AdProviderType

    val nativeAd: MyTargetNativeAd?

    fun load(
        placementId: Int,
        listener: MyTargetNativeAd.LoadListener,
        payload: Map<String, String?>
    )

    fun loadWithHandleData(
        placementId: Int,
        listener: MyTargetNativeAd.LoadListener,
        payload: Map<String, String?>,
        handleData: String
    )

    fun validate(nativeAd: MyTargetNativeAd): ValidateResult

    fun setLoadingListener(nativeAd: MyTargetNativeAd, nativeAdListener: AdLoadingListener?)
}
