/*
 * Checks that MyTargetBannerAd, once given the SDK ad and a binder listener through
 * setLoadingListener, turns the SDK's onAdShown into the binder's onAdLoading. The proxy ad keeps
 * the listener passed to its setListener and records stop calls, and the binder listener records
 * its callbacks into the same events list. The expected list therefore also fixes the order: stop
 * comes before shown.
 */
package ru.pelraro.ads.ui.folder.mytarget

import android.content.ContextWrapper
import java.lang.reflect.Proxy
import org.junit.Assert.assertEquals
import org.junit.Test
import ru.pelraro.ads.AdConfiguration
import ru.pelraro.ads.model.mytarget.MyTargetBannerCache
import ru.pelraro.ads.model.mytarget.MyTargetNativeAd
import ru.pelraro.ads.ui.AdLoadingListener
import ru.pelraro.ads.ui.folder.mytarget.small.MyTargetBannerAd
import ru.pelraro.android_utils.ApplicationContext
import ru.pelraro.util.log.EmptyLogger

/** A bound myTarget ad that the SDK shows is reported to its binder as shown, and marked as used. */
class MyTargetAdBaseTest {

    private val events = mutableListOf<String>()
    /**
     * Stays null until setLoadingListener makes the ad call setListener; the test's !! fails if
     * that never happens.
     */
    private var sdkListener: MyTargetNativeAd.LoadListener? = null

    /** The SDK's ad (outside): keeps the listener it is given. */
    private val nativeAd = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(MyTargetNativeAd::class.java)) { _, method, args ->
        when (method.name) {
            "setListener" -> sdkListener = args[0] as MyTargetNativeAd.LoadListener?
            "stop" -> events += "stop"
        }
        null
    } as MyTargetNativeAd

    /**
     * Answers every call with null; the test only passes it to the constructor.
     */
    private val config = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(AdConfiguration::class.java)) { _, _, _ -> null } as AdConfiguration

    private val binderListener = object : AdLoadingListener {
        override fun onAdLoading() { events += "shown" }
        override fun onAdFailed(reason: String) { events += "failed" }
        override fun onAdClicked() { events += "clicked" }
        override fun onAdLoaded() { events += "loaded" }
    }

    @Test
    fun sdkShowIsReportedAsShown() {
        // Has no base context and returns itself from getApplicationContext, which is the only
        // context call this wrapper overrides.
        val context = object : ContextWrapper(null) {
            override fun getApplicationContext() = this
        }
        val ad = MyTargetBannerAd(ApplicationContext(context), MyTargetBannerCache(30, EmptyLogger()), config)
        ad.setLoadingListener(nativeAd, binderListener)
        // Plays the SDK's side: calling the captured listener is what the SDK would do on a show.
        sdkListener!!.onAdShown(nativeAd)
        assertEquals(listOf("stop", "shown"), events)
    }
}
