/*
 * Drives SnackbarUpdaterImpl inside a real activity's content frame, advancing the main looper's
 * clock with settle so the show and dismiss steps and timeouts run. An indefinite snackbar is
 * shown, a 3000 ms one covers it, and the first is dismissed while covered. A second indefinite
 * snackbar is then shown and dismissed, after which the updater must report that nothing is shown.
 */
package ru.pelraro.snackbar

import android.app.Application
import android.os.Looper
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import java.time.Duration
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * A transient snackbar pauses the permanent one under it; a permanent one the screen dismisses stays
 * gone once its exit has run.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SnackbarUpdaterImplTest {

    @Test
    fun dismissedPermanentStaysGoneAfterAnEarlierOneWasDismissedUnderATransient() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val parent = FrameLayout(activity).also { activity.setContentView(it) }
        val updater = SnackbarUpdaterImpl(parent, activity.layoutInflater, activity, true, null)
        val moving = SnackbarParams(message = "Moving").setIndefiniteDuration()
        updater.showSnackbar(moving)
        settle()
        updater.showSnackbar(SnackbarParams(duration = 3000, message = "Moved"))
        settle()
        updater.dismissSnackbar(moving)
        // 5000 ms outlasts the 3000 ms duration, so the transient snackbar has timed out and its
        // exit has run before the next one is shown.
        settle(5000)

        val deleting = SnackbarParams(message = "Deleting").setIndefiniteDuration()
        updater.showSnackbar(deleting)
        settle()
        assertTrue(updater.isShown)
        updater.dismissSnackbar(deleting)
        settle()

        assertFalse(updater.isShown)
    }

    /**
     * Advances the main looper's clock by millis, running every task that comes due in that span;
     * 1000 ms by default.
     */
    private fun settle(millis: Long = 1000) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis))
}
