/*
 * Callbacks for an ad's loading, click and loaded states, and for failure with a reason.
 */
package ru.pelraro.ads.ui

interface AdLoadingListener {
    fun onAdLoading()
    fun onAdFailed(reason: String)
    fun onAdClicked()
    fun onAdLoaded()
}
