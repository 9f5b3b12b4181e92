/*
 * Adapts a generic SDK Ad to FbAd, passing destroy, loading and placement queries straight to the
 * wrapped ad.
 */
package ru.pelraro.facebook.ads.impl.sdk

import com.facebook.ads.Ad

import ru.pelraro.facebook.ads.impl.FbEntityWrapper
import ru.pelraro.facebook.ads.sdk.FbAd

class AdWrapper(private val ad: Ad) : FbAd, FbEntityWrapper<Ad> {
    override fun getEntity(): Ad = ad
    override fun destroy() = ad.destroy()
    override fun getPlacementId(): String? = ad.placementId
    override fun isAdInvalidated(): Boolean = ad.isAdInvalidated
    override fun loadAd() = ad.loadAd()
    override fun show() = ad.loadAd()
}
