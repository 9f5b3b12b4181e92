/*
 * Checks AppUpdateRuleProvider.findApplicableRule over a list of AppUpdateRule entries. The show
 * count and install time live in AppUpdateStorage, which is backed by shared preferences. The
 * provider returns null when the config is disabled; otherwise it picks a rule by its type and
 * range against the stored data. The tests change the stored count and time to move it from one
 * answer to the next.
 */
package ru.pelraro.appupdate

import android.content.Context
import java.util.concurrent.TimeUnit
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import ru.pelraro.util.log.EmptyLogger

/**
 * In-app update: the update offer follows the remote rules: the first rule matching the
 * installed version (or the age of the install) applies, and its dialog stops after the allowed
 * number of shows and waits out its pause between shows.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class AppUpdateRuleProviderTest {

    private val prefs = RuntimeEnvironment.getApplication().getSharedPreferences("app_update", Context.MODE_PRIVATE)
    /**
     * 150 acts as the installed version here: "old" (1 to 99) misses it, while "current" (100 to
     * 200) and "any" (1 to 1000) both cover it, and list order lets "current" win.
     */
    private val storage = AppUpdateStorage(prefs, 150)

    /**
     * Reorders the arguments into the constructor's order, where ttlDays and count come before the
     * range.
     */
    private fun rule(name: String, type: AppUpdateRuleType, min: Int, max: Int, count: Long = 1, ttlDays: Long = 0) =
        AppUpdateRule(name, type, AppUpdateFlowType.FLEXIBLE_ACCEPT, ttlDays, count, min, max)

    private fun provider(enabled: Boolean, vararg rules: AppUpdateRule) =
        AppUpdateRuleProvider(EmptyLogger(), AppUpdateConfig(enabled, rules.toList()), storage, AppUpdateRuleSearcher())

    @Test
    fun firstMatchingRuleAppliesUntilItsShowsAreUsedUp() {
        val old = rule("old", AppUpdateRuleType.VERSION, 1, 99)
        val current = rule("current", AppUpdateRuleType.VERSION, 100, 200)
        val provider = provider(true, old, current, rule("any", AppUpdateRuleType.VERSION, 1, 1000))

        assertEquals("current", provider.findApplicableRule()?.name)
        // Disabling the config gives null even though the rule's range matches.
        assertNull(provider(false, current).findApplicableRule())

        storage.incrementShowDialogCount()
        assertEquals("current", provider.findApplicableRule()?.name)
        storage.incrementShowDialogCount()
        // With count 1, the rule still applies after one stored show and stops after two.
        assertNull(provider.findApplicableRule())
    }

    @Test
    fun installAgeRuleAndPauseBetweenShows() {
        // Installed 5 days ago, inside the DATE rule's 2 to 10 range; the later 1-day install
        // falls outside that range.
        storage.setNewAppVersionTime(System.currentTimeMillis() - TimeUnit.DAYS.toMillis(5))
        val provider = provider(true, rule("week", AppUpdateRuleType.DATE, 2, 10, count = 5, ttlDays = 1))

        assertEquals("week", provider.findApplicableRule()?.name)
        storage.incrementShowDialogCount()
        // One show with ttlDays 1 blocks the rule although count 5 is not reached; resetting the
        // count lifts the block.
        assertNull(provider.findApplicableRule())
        storage.resetShowDialogCount()
        assertEquals("week", provider.findApplicableRule()?.name)

        storage.setNewAppVersionTime(System.currentTimeMillis() - TimeUnit.DAYS.toMillis(1))
        assertNull(provider.findApplicableRule())
    }
}
