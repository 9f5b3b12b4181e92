/*
 * Shows DateTimePickerDialog in a minimal FragmentActivity that implements the picker's observer,
 * then presses OK. It checks the date handed to onDatesSelected and that the dialog's fragment is
 * gone from the manager.
 */
package ru.pelraro.ui.datepicker

import android.os.Bundle
import android.os.Looper
import android.view.View
import androidx.fragment.app.FragmentActivity
import java.util.Calendar
import java.util.Date
import java.util.concurrent.TimeUnit
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * The compose screen's schedule picker (opened with the arguments NewMailFragment.showDateTimePicker gives)
 * shows, hands the chosen time to its host on OK and closes, so that the letter goes to messages/send/later.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class ScheduleDatePickerTest {

    /**
     * The observer the picker reports to; picked keeps the last selected date and the other
     * callbacks are ignored. It is a nested, non-inner class so Robolectric can create it as an
     * activity.
     */
    class Host : FragmentActivity(), DateTimePickerDialog.DateTimePickerObserver {
        var picked: Date? = null
        override fun onDatesSelected(openedDate: Date, selectedDate: Date, currentTab: String) { picked = selectedDate }
        override fun onTabChanged(tab: String) {}
        override fun onCancelled(currentTab: String) {}
    }

    @Test
    fun pickerGivesTheChosenTimeAndCloses() {
        val host = Robolectric.buildActivity(Host::class.java).setup().get()
        // Thirty minutes ahead keeps the preset time after the minimum date set below.
        val later = System.currentTimeMillis() + TimeUnit.MINUTES.toMillis(30)
        val picker = DateTimePickerDialog().apply {
            setMinDate(Date())
            arguments = Bundle().apply {
                putInt("startDayOfWeek", Calendar.getInstance().firstDayOfWeek)
                putInt("themeResource", com.my.mail.R.style.CaldroidMailApp)
                putBoolean("squareTextViewCell", false)
                putString("default_tab_name", "time")
                // The picker starts on this time, so pressing OK without touching anything should
                // return it.
                putLong("selected_time", later)
            }
        }
        // The same tag is looked up after OK, so the null check shows the dialog was dismissed,
        // not that it was never added.
        picker.show(host.supportFragmentManager, "DATE_TIME_PICKER_DIALOG")
        shadowOf(Looper.getMainLooper()).idle()

        picker.requireDialog().findViewById<View>(com.my.mail.R.id.ok_btn).performClick()
        shadowOf(Looper.getMainLooper()).idle()

        // Comparing whole minutes ignores seconds and milliseconds: 90,061,000 ms and 90,060,000
        // ms both divide to minute 1501.
        assertEquals(later / 60000, host.picked!!.time / 60000)
        assertNull(host.supportFragmentManager.findFragmentByTag("DATE_TIME_PICKER_DIALOG"))
    }
}
