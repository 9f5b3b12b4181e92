/*
 * Builds the settings over the Robolectric notification manager, with an experiment config for
 * "calendar" at high importance, and follows one flow: set up the apps, read each on/off state,
 * turn a switch off, then check it from a fresh instance, and finally lower a channel's
 * importance.
 */
package ru.pelraro.portal.app.adapter.notifications.settings

import android.app.NotificationManager
import android.content.Context
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import ru.pelraro.portal.app.adapter.notifications.config.ExperimentNotificationConfig
import ru.pelraro.util.log.EmptyLogger

/**
 * Portal app pushes: an app the config supports gets a channel and is on until the user
 * turns off its switch or its channel; an app no longer supported loses its channel and is off.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class PortalNotificationsSettingsCompatTest {

    private val app = RuntimeEnvironment.getApplication()
    private val notifications = app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
    /**
     * Of the positional arguments, only the app id "calendar" and IMPORTANCE_HIGH are checked
     * here.
     */
    private val experiment = ExperimentNotificationConfig("calendar", "exp7", NotificationManager.IMPORTANCE_HIGH, "Calendar", false, true)
    /**
     * Each call makes a new instance, so a state that shows up in a later instance was kept
     * outside the first one.
     */
    private fun settings() = PortalNotificationsSettingsCompat(app, EmptyLogger(), experiment)

    @Test
    fun supportedAppIsOnUntilSwitchOrChannelIsOff() {
        // "notes" and "calendar" are in both lists; "cloud" is only in the second.
        val settings = settings().apply { initApps(listOf("notes", "calendar"), listOf("notes", "cloud", "calendar")) }

        // "Notes" with a capital letter is still reported on, so the app id is matched without
        // regard to case.
        assertTrue(settings.isAppEnabled("Notes"))
        assertFalse(settings.isAppEnabled("cloud"))
        // The calendar channel takes its importance from the experiment config.
        assertEquals(NotificationManager.IMPORTANCE_HIGH, notifications.getNotificationChannel(settings.getChannelId("calendar")).importance)

        settings.setAppEnabled("notes", false)
        // The fresh instance, set up with notes alone, still reports notes off, so turning the
        // switch off was stored beyond the instance.
        assertFalse(settings().apply { initApps(listOf("notes"), emptyList()) }.isAppEnabled("notes"))

        val calendarChannel = notifications.getNotificationChannel(settings.getChannelId("calendar"))
        // A channel at IMPORTANCE_NONE is a channel turned off; calendar is then reported off even
        // though its switch was never touched.
        calendarChannel.importance = NotificationManager.IMPORTANCE_NONE
        notifications.createNotificationChannel(calendarChannel)
        assertFalse(settings.isAppEnabled("calendar"))
    }
}
