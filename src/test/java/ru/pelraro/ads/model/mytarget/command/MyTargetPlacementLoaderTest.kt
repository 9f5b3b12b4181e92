/*
 * Checks that MyTargetPlacementLoader's suspending load finishes with a Loaded result as soon as
 * the stubbed ad calls its listener's onLoad. The stub answers load at once with a proxy native
 * ad. The result's banner must be that same instance, and withTimeout makes a load that never
 * completes fail instead of hanging.
 */
package ru.pelraro.ads.model.mytarget.command

import java.lang.reflect.Proxy
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.Assert.assertSame
import org.junit.Test
import ru.pelraro.ads.model.AdProviderType
import ru.pelraro.ads.model.mytarget.LoadableMyTargetAd
import ru.pelraro.ads.model.mytarget.MyTargetNativeAd
import ru.pelraro.ads.model.mytarget.ValidateResult
import ru.pelraro.ads.ui.AdLoadingListener
import ru.pelraro.util.log.EmptyLogger

/** A myTarget ad load ends when the SDK reports the ad loaded; it is shown only later, once bound. */
class MyTargetPlacementLoaderTest {

    /**
     * Every call on this proxy returns null, so it serves only as an identity token for
     * assertSame, not as a working ad.
     */
    private val nativeAd = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(MyTargetNativeAd::class.java)) { _, _, _ -> null } as MyTargetNativeAd

    /** The SDK (outside): the load succeeds at once. */
    private val ad = object : LoadableMyTargetAd {
        override val adId = "ad"
        override val type = AdProviderType.MY_TARGET
        override val nativeAd: MyTargetNativeAd? = null
        // Calls onLoad before returning, so the loader's listener fires inside load itself;
        // placementId and payload are ignored.
        override fun load(placementId: Int, listener: MyTargetNativeAd.LoadListener, payload: Map<String, String?>) =
            listener.onLoad(this@MyTargetPlacementLoaderTest.nativeAd)
        override fun loadWithHandleData(placementId: Int, listener: MyTargetNativeAd.LoadListener, payload: Map<String, String?>, handleData: String) = Unit
        override fun validate(nativeAd: MyTargetNativeAd) = ValidateResult.valid
        override fun setLoadingListener(nativeAd: MyTargetNativeAd, nativeAdListener: AdLoadingListener?) = Unit
    }

    @Test
    fun loadEndsWhenTheAdIsLoaded() = runBlocking {
        // If load waited for anything beyond onLoad, withTimeout would throw after 5000 ms and
        // fail the test.
        val result = withTimeout(5000) { MyTargetPlacementLoader(EmptyLogger()).load(ad, 7, null, null) }
        assertSame(nativeAd, (result as Loaded).banner)
    }
}
