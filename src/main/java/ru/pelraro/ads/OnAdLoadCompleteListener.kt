/*
 * Callback for the outcome of loading one FolderBanner, reporting success or failure.
 */
package ru.pelraro.ads

import ru.pelraro.ads.model.data.FolderBanner

interface OnAdLoadCompleteListener {
    fun onAdLoaded(ad: FolderBanner)
    fun onAdLoadFailed(ad: FolderBanner)
}
