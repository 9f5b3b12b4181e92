/*
 * Suspending contract for one MyTarget load strategy; each implementation decides whether
 * handleData is used.
 */
package ru.pelraro.ads.model.mytarget.command

import ru.pelraro.ads.model.mytarget.LoadableMyTargetAd

interface MyTargetSdkLoader {
    suspend fun load(
        myTargetAd: LoadableMyTargetAd,
        placementId: Int,
        payload: Map<String, String?>?,
        handleData: String?
    ): LoadMyTargetBannerResult
}
