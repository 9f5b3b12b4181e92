package ru.pelraro.ui.reminder

import android.app.Application
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.my.mail.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * Job: the snooze plate of a letter shows above the letter's header, not over it, and is found by its id there, as
 * LetterReminderDelegate looks it up to fill it and to take it away when the snooze is cancelled.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class LetterReminderPlateTest {

    @Test
    fun plateShowsAboveTheHeaderAndIsTakenAwayWhole() {
        val activity = Robolectric.buildActivity(androidx.appcompat.app.AppCompatActivity::class.java).setup().get()
        // as MailViewFragment builds its header container and adds a header view (addHeaderView)
        val header = LayoutInflater.from(activity).inflate(R.layout.mailview_header, null) as ViewGroup
        header.addView(LayoutInflater.from(activity).inflate(R.layout.letter_reminder_plate, header, false), 0)
        activity.setContentView(header)
        header.measure(View.MeasureSpec.makeMeasureSpec(360, View.MeasureSpec.EXACTLY), View.MeasureSpec.UNSPECIFIED)
        header.layout(0, 0, 360, header.measuredHeight)

        val plate = header.findViewById<View>(R.id.letter_reminder_plate_layout)
        val plateOnScreen = IntArray(2).also { plate.getLocationInWindow(it) }
        val infoOnScreen = IntArray(2).also { header.findViewById<View>(R.id.message_info_layout).getLocationInWindow(it) }
        assertTrue(plateOnScreen[1] + plate.height <= infoOnScreen[1])

        val count = header.childCount
        header.removeView(plate)
        assertEquals(count - 1, header.childCount)
    }
}
