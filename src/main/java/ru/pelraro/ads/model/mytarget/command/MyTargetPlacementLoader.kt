/*
 * Loads a MyTarget ad by placement id alone, suspending until LoadBannerListener resumes the
 * continuation; handleData is ignored and a null payload is passed as an empty map.
 */
package ru.pelraro.ads.model.mytarget.command

import kotlinx.coroutines.suspendCancellableCoroutine
import ru.pelraro.ads.model.mytarget.LoadableMyTargetAd
import ru.pelraro.util.log.Logger

class MyTargetPlacementLoader(private val logger: Logger) : MyTargetSdkLoader {
    override suspend fun load(myTargetAd: LoadableMyTargetAd, placementId: Int, payload: Map<String, String?>?, handleData: String?) = suspendCancellableCoroutine<LoadMyTargetBannerResult> { continuation ->
        logger.d("Launch load ${myTargetAd.javaClass.simpleName}")
        myTargetAd.load(placementId, LoadBannerListener(continuation, myTargetAd, logger), payload.orEmpty())
    }
}
