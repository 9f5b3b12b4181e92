/*
 * Walks SubscriptionsPromoSheetProvider availability through a sequence of stored states: unread
 * count unknown, count above the limit, config disabled, shown count reaching the cap, a new
 * config version, and a recorded choice. All providers share one prefs object for one login, so
 * each step sees what the earlier steps stored.
 */
package ru.pelraro.ui.promosheet.subscriptions

import android.app.Application
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import ru.pelraro.config.Configuration

/**
 * The newsletter-subscriptions sheet is offered to a login with many unread mails, until it was
 * shown often enough or the user chose; a new config version offers it again.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SubscriptionsPromoSheetProviderTest {

    private val prefs = SubscriptionsPromoSheetPrefs(RuntimeEnvironment.getApplication(), "a@mail.ru")

    /**
     * maxUnreadMessage is 10 and maxShownCount is 2: an unread count of 12 passes, and the second
     * onPromoShown ends availability for version 1.
     */
    private fun provider(version: Int, enabled: Boolean = true) = SubscriptionsPromoSheetProvider(
        Configuration.SubscriptionsPromoConfig(isEnabled = enabled, version = version, maxUnreadMessage = 10, maxShownCount = 2),
        prefs
    )

    /**
     * isPromoAvailable is a suspend function, so runBlocking waits for it.
     */
    private fun available(provider: SubscriptionsPromoSheetProvider) = runBlocking { provider.isPromoAvailable() }

    @Test
    fun sheetIsOfferedUntilShownEnoughAndAgainForANewVersion() {
        val v1 = provider(1)
        assertFalse("unread count not known yet", available(v1))
        prefs.setUnreadCount(12)
        assertTrue(available(v1))
        assertFalse(available(provider(1, enabled = false)))

        v1.onPromoShown()
        assertTrue(available(v1))
        v1.onPromoShown()
        assertFalse(available(v1))

        // Version 2 is offered again after two shows under version 1; only markChoiceMade then
        // stops it.
        assertTrue(available(provider(2)))
        prefs.markChoiceMade()
        assertFalse(available(provider(2)))
    }
}
