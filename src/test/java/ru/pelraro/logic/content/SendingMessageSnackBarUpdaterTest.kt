/*
 * Checks that the retry button on an error snackbar starts the retry service with the status's
 * notification id. A real activity is built with Robolectric, and the snackbar host is replaced by
 * a stub that records the last params shown or replaced. An ERROR status with id 4242 goes through
 * the updater, the recorded button is clicked, and the activity's started services are scanned for
 * the retry action. Because the stub records both show and replace, the test passes whichever path
 * the updater takes.
 */
package ru.pelraro.logic.content

import androidx.fragment.app.FragmentActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import ru.pelraro.logic.sendmessage.NotificationContext
import ru.pelraro.logic.sendmessage.NotificationType
import ru.pelraro.snackbar.SnackbarParams
import ru.pelraro.snackbar.SnackbarUpdater

/** Retry on the "not sent" snackbar asks the send service about that letter's notification. */
@RunWith(RobolectricTestRunner::class)
class SendingMessageSnackBarUpdaterTest {

    @Test
    fun retryCarriesTheNotificationId() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        // Stays null if the updater posts no snackbar, and the !! below then fails the test.
        var shown: SnackbarParams? = null
        val snackbars = object : SnackbarUpdater {
            override fun replaceSnackbar(oldParams: SnackbarParams, newParams: SnackbarParams) { shown = newParams }
            override fun showSnackbar(snackbarParams: SnackbarParams): Boolean { shown = snackbarParams; return true }
            override fun dismissSnackbar(snackbarParams: SnackbarParams) {}
        }
        SendingMessageSnackBarUpdater(activity, snackbars).updateStatus(SendMessageProgressDetachableStatus.builder()
            .setNotificationContext(NotificationContext.newBuilder().build())
            .setNotificationType(NotificationType.ERROR)
            .setLogin("me@mail.example")
            .setNotificationId(4242)
            .build())
        // The click is made with a null view, so the retry path must not need the view.
        shown!!.getButtonListener()!!.onClick(null)
        // generateSequence stops when nextStartedService returns null, so other started services
        // are skipped. If no retry intent was started, first() throws and the test fails.
        val retry = generateSequence { shadowOf(activity).nextStartedService }.first { it.action == "com.my.mail.RETRY_MAIL" }
        // A default of 0 means a missing extra fails against 4242 rather than passing by chance.
        assertEquals(4242, retry.getIntExtra("notification_id", 0))
    }
}
