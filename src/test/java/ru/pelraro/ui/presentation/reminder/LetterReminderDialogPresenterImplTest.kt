/*
 * Drives LetterReminderDialogPresenterImpl with a fixed clock and checks the remind periods it
 * passes to its view on show. A fake view keeps the last list given to showPeriods, analytics
 * calls are dropped, and ReminderPeriodsProvider gets fixed hours so the expected times can be
 * worked out by hand. Expected instants are built with Calendar in the JVM's default time zone.
 */
package ru.pelraro.ui.presentation.reminder

import org.junit.Assert.assertEquals
import org.junit.Test
import ru.pelraro.logic.reminder.RemindPeriod
import ru.pelraro.logic.reminder.ReminderPeriodsProvider
import ru.pelraro.ui.reminder.ReminderAnalytics
import ru.pelraro.utils.TimeProvider
import java.util.Calendar

/** The reminder dialog offers later today, tomorrow, next week and a custom time, all from one instant. */
class LetterReminderDialogPresenterImplTest {

    /**
     * clear() zeroes every field first, so seconds and milliseconds are 0 and the instants compare
     * equal inside RemindPeriod.
     */
    private fun at(day: Int, hour: Int, minute: Int = 0): Long =
        Calendar.getInstance().apply { clear(); set(2026, Calendar.JUNE, day, hour, minute) }.timeInMillis

    /**
     * Keeps only the latest periods list; the selected period is ignored.
     */
    private class Shown : LetterReminderDialogPresenter.View {
        var periods: List<RemindPeriod> = emptyList()
        override fun showPeriods(periods: List<RemindPeriod>) { this.periods = periods }
        override fun showSelectedPeriod(period: RemindPeriod) {}
    }

    /**
     * Every tracking call does nothing, so analytics cannot change the result.
     */
    private object NoAnalytics : ReminderAnalytics {
        override fun trackReminderSet(messageId: String, currentTime: Long, reminderTime: Long) {}
        override fun trackReminderShown(currentTime: Long, reminderTime: Long?) {}
        override fun trackDialogOpened(currentTime: Long) {}
        override fun trackReminderDelay(currentTime: Long, reminderTime: Long) {}
        override fun trackDialogDismissed(currentTime: Long) {}
        override fun trackReminderEdited(currentTime: Long, reminderTime: Long?) {}
        override fun trackPeriodSelected(currentTime: Long, period: RemindPeriod) {}
        override fun trackReminderRemoved(currentTime: Long, time: Long?) {}
    }

    private fun periodsAt(now: Long): List<RemindPeriod> {
        val view = Shown()
        // morning 9, afternoon 13, evening 18; a period counts as started 30 minutes early; custom = +15 min
        val provider = ReminderPeriodsProvider(9, 13, 18, 30, 15 * 60000L)
        // TimeProvider returns the same instant on every call, so all periods and the custom time
        // come from one now.
        LetterReminderDialogPresenterImpl(view, TimeProvider { now }, provider, NoAnalytics).onShow()
        return view.periods
    }

    @Test
    fun periodsAreOfferedFromTheCurrentTimeOfDay() {
        // 12:40 is past 12:30, so the afternoon is taken as started: next comes the evening.
        val now = at(10, 12, 40)
        // Traced at 12:40 on the 10th: evening today at 18:00, tomorrow afternoon on the 11th at
        // 13:00, the week entry on the 17th at 13:00, and the custom time 12:55.
        assertEquals(
            listOf(
                RemindPeriod(RemindPeriod.Type.EVENING, RemindPeriod.DateFormat.TIME_OF_DAY, at(10, 18)),
                RemindPeriod(RemindPeriod.Type.TOMORROW_AFTERNOON, RemindPeriod.DateFormat.DAY_OF_WEEK_AND_TIME, at(11, 13)),
                RemindPeriod(RemindPeriod.Type.WEEK, RemindPeriod.DateFormat.DATE, at(17, 13)),
                RemindPeriod(RemindPeriod.Type.ANOTHER, RemindPeriod.DateFormat.NONE, now + 15 * 60000L),
            ),
            periodsAt(now)
        )
    }

    @Test
    fun lateEveningAndEarlyMorningChooseTheMorningSlot() {
        // After the evening start the next period is tomorrow morning.
        assertEquals(
            RemindPeriod(RemindPeriod.Type.MORNING, RemindPeriod.DateFormat.DAY_OF_WEEK_AND_TIME, at(11, 9)),
            periodsAt(at(10, 22, 5))[0]
        )
        // Before the morning start: this morning, tomorrow morning, next week's morning.
        val early = periodsAt(at(10, 6, 15))
        // At 6:15 the morning has not started, so the first entry is this morning shown as a time
        // of day.
        assertEquals(RemindPeriod(RemindPeriod.Type.MORNING, RemindPeriod.DateFormat.TIME_OF_DAY, at(10, 9)), early[0])
        assertEquals(RemindPeriod(RemindPeriod.Type.TOMORROW_MORNING, RemindPeriod.DateFormat.DAY_OF_WEEK_AND_TIME, at(11, 9)), early[1])
        // Only the third entry's time is checked: the 17th at 9:00, seven days after the 10th.
        assertEquals(at(17, 9), early[2].time)
    }
}
