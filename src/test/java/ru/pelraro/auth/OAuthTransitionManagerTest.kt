/*
 * Counts transition attempts through one manager, then reads the count through new managers built
 * over the same context, so the count must be kept outside any single instance. The test ends by
 * resetting the count with the upgrade call and checking that OAuth is offered again.
 */
package ru.pelraro.auth

import org.robolectric.RuntimeEnvironment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import android.content.Context

/**
 * OAuth stays on offer for a limited number of cookie-to-token transition attempts, and an app
 * upgrade gives it new attempts.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class OAuthTransitionManagerTest {

    private val context: Context = RuntimeEnvironment.getApplication()

    @Test
    fun oauthIsWithdrawnAfterTooManyTransitionsAndBackAfterUpgrade() {
        val manager = OAuthTransitionManager(context)
        // One attempt below the limit, so OAuth must still be on offer.
        repeat(OAuthTransitionManager.MAX_TRANSITION_TRIES - 1) { manager.startTransition() }
        assertTrue(manager.isOAuthAvailable())

        manager.startTransition()
        // A fresh manager reads the count, which shows that it persists beyond the instance that
        // wrote it.
        assertEquals(OAuthTransitionManager.MAX_TRANSITION_TRIES, OAuthTransitionManager(context).getTransitionTryCount())
        assertFalse(OAuthTransitionManager(context).isOAuthAvailable())

        // Reset through the original instance, whose own reads must then show zero.
        manager.onAppUpgraded()
        assertEquals(0, manager.getTransitionTryCount())
        assertTrue(manager.isOAuthAvailable())
    }
}
