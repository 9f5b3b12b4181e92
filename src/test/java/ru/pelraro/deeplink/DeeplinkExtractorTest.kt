package ru.pelraro.deeplink

import android.content.Intent
import android.net.Uri
import android.os.Looper
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import ru.pelraro.deeplink.units.AlphaDeeplinkExtractor
import ru.pelraro.deeplink.units.MyTrackerDeeplinkUnit
import ru.pelraro.mytracker.MyTrackerNoCache
import ru.pelraro.util.log.EmptyLogger

/**
 * Deep links: a link taken from a launch intent waits in the store until a screen observes
 * its scheme; only the latest link per scheme waits, links without a host are dropped, and a link
 * arriving while a screen observes is handed to it at once.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class DeeplinkExtractorTest {

    private val app = RuntimeEnvironment.getApplication()
    // Wired as SetUpDeeplinkInteractor and BaseModule.provideDeeplinkExtractor do (units the build holds).
    private val interactor = DeeplinkInteractorImpl(DeeplinkStoreImpl(DeeplinkValidatorImpl()))
    private val extractor = DeeplinkExtractor(
        interactor,
        listOf(AlphaDeeplinkExtractor(app), MyTrackerDeeplinkUnit(MyTrackerNoCache(EmptyLogger())))
    )

    private val received = mutableListOf<String>()
    private val observer = object : DeeplinkObserver {
        override fun onDeeplink(deeplink: Uri) {
            received += deeplink.toString()
        }
    }

    private fun open(link: String) {
        extractor.extract(Intent(Intent.ACTION_VIEW, Uri.parse(link)))
        settle()
    }

    /** Lets the interactor's background coroutine reach the store and the main thread deliver. */
    private fun settle(until: () -> Boolean = { false }, millis: Long = 500) {
        val end = System.currentTimeMillis() + millis
        do {
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
        } while (!until() && System.currentTimeMillis() < end)
    }

    @Test
    fun pendingLinkReachesLaterObserverAndLiveLinksGoStraightThrough() {
        open("portal://inbox/1")
        open("portal://inbox/2")
        open("portal:no-host")
        assertEquals(emptyList<String>(), received)

        interactor.observe("portal", observer)
        settle({ received.isNotEmpty() }, 3000)
        assertEquals(listOf("portal://inbox/2"), received)

        open("portal://calendar")
        settle({ received.size > 1 }, 3000)
        assertEquals(listOf("portal://inbox/2", "portal://calendar"), received)

        interactor.removeObserver(observer)
        settle()
        open("portal://notes")
        assertEquals(2, received.size)
    }
}
