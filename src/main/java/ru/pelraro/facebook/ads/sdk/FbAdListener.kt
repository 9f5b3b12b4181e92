package ru.pelraro.facebook.ads.sdk

/**
 * Callbacks for one ad's lifecycle. Only onLoggingImpression accepts a null ad; the other
 * callbacks always receive a non-null ad.
 */
interface FbAdListener {
    /**
     * This method is invoked when the ad finishes loading.
     *
     * @param ad the ad which has finished loading.
     */
    fun onAdLoaded(ad: FbAd)

    /**
     * Event that occurs when the ad has been clicked by the user.
     *
     * @param ad the ad that was clicked.
     */
    fun onAdClicked(ad: FbAd)

    /**
     * This method is invoked on an error during ad loading.
     *
     * @param ad the ad which failed to load.
     * @param error error which caused ad load failure.
     */
    fun onError(ad: FbAd, error: FbAdError)

    /**
     * Event that occurs when the impression has been logged by the SDK.
     *
     * @param ad the ad that generated impression event.
     */
    fun onLoggingImpression(ad: FbAd?)

}
