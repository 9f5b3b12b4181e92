package ru.pelraro.ads.model.mytarget.command

import kotlin.coroutines.resume
import kotlinx.coroutines.CancellableContinuation
import ru.pelraro.ads.model.mytarget.LoadableMyTargetAd
import ru.pelraro.ads.model.mytarget.MyTargetNativeAd
import ru.pelraro.util.log.Logger

/**
 * Only onLoad and onNoAd resume the continuation. A continuation may be resumed only once, so
 * one listener serves a single load.
 */
internal class LoadBannerListener(
    private val loadContinuation: CancellableContinuation<LoadMyTargetBannerResult>,
    private val myTargetAd: LoadableMyTargetAd,
    private val logger: Logger
) : MyTargetNativeAd.LoadListener {

    override fun onAdShown(mtNativeAd: MyTargetNativeAd) {
        // Do nothing
    }

    override fun onNoAd(description: String) {
        logger.w("Load error ${myTargetAd::class.java.simpleName}: $description")
        loadContinuation.resume(NotLoaded(description))
    }

    override fun onClick() {
        // Do nothing
    }

    override fun onVideoCompleted() {
        // Do nothing
    }

    override fun onLoad(mtNativeAd: MyTargetNativeAd) {
        logger.i("Loaded ${myTargetAd::class.java.simpleName}")
        loadContinuation.resume(Loaded(mtNativeAd))
    }

    override fun onVideoPause() {
        // Do nothing
    }

    override fun onVideoPlay() {
        // Do nothing
    }
}
