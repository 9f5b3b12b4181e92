/*
 * Declares loading an ad by id from a prepared Ad Manager request, with an error callback.
 */
package ru.pelraro.ads

import com.google.android.gms.ads.admanager.AdManagerAdRequest

interface GoogleAdLoaderStrategy {
    fun loadAd(adId: String, adRequest: AdManagerAdRequest, onError: Runnable)
}
