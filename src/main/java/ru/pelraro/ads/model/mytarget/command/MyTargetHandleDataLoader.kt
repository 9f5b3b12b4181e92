/*
 * Loads a MyTarget ad by placement plus handle data, suspending until LoadBannerListener resumes
 * the continuation with a LoadMyTargetBannerResult.
 */
package ru.pelraro.ads.model.mytarget.command

import kotlinx.coroutines.suspendCancellableCoroutine
import ru.pelraro.ads.model.mytarget.LoadableMyTargetAd
import ru.pelraro.util.log.Logger

class MyTargetHandleDataLoader(private val logger: Logger) : MyTargetSdkLoader {
    override suspend fun load(myTargetAd: LoadableMyTargetAd, placementId: Int, payload: Map<String, String?>?, handleData: String?) = suspendCancellableCoroutine<LoadMyTargetBannerResult> { continuation ->
        logger.d("Launch load ${myTargetAd.javaClass.simpleName}")
        val loadListener = LoadBannerListener(continuation, myTargetAd, logger)
        // handleData must be non-null here or the !! throws before loading starts; a null payload
        // is passed as an empty map.
        myTargetAd.loadWithHandleData(placementId, loadListener, payload.orEmpty(), handleData!!)
    }
}
