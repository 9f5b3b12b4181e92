/*
 * Helpers for moments held as epoch milliseconds. Calendar-based methods read the date in the
 * device's default time zone, so day boundaries are local. Add and subtract methods use a fixed
 * 86,400,000 ms per day. The file also holds Time, which reports wall-clock and boot-elapsed time,
 * and Timer, a serializable stopwatch whose readings come from System.nanoTime.
 */
package ru.pelraro.utils

import android.content.Context
import android.os.SystemClock
import java.io.Serializable
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.GregorianCalendar
import java.util.Locale
import java.util.concurrent.TimeUnit
import kotlin.math.abs

object TimeUtils {

    @JvmStatic
    fun currentTimeSeconds(): Long {
        // Truncates toward zero, so 1,999 ms gives 1 second.
        return TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis())
    }

    fun previousDay(timeInMillis: Long): Long {
        return subtractDays(timeInMillis, 1)
    }

    fun Long.secondsToMillis(): Long {
        return TimeUnit.SECONDS.toMillis(this)
    }

    /**
     * Changes the passed calendar in place, in that calendar's own time zone.
     */
    fun setEndOfDay(calendar: Calendar) {
        calendar[Calendar.HOUR_OF_DAY] = 23
        calendar[Calendar.MINUTE] = 59
        calendar[Calendar.SECOND] = 59
        calendar[Calendar.MILLISECOND] = 999
    }

    fun setStartOfDay(calendar: Calendar) {
        calendar[Calendar.HOUR_OF_DAY] = 0
        calendar[Calendar.MINUTE] = 0
        calendar[Calendar.SECOND] = 0
        calendar[Calendar.MILLISECOND] = 0
    }

    fun subtractDays(timeInMillis: Long, days: Int): Long {
        // The 24L makes the product a Long: 30 days is 2,592,000,000 ms, which would overflow an
        // Int.
        return timeInMillis - days * 24L * 60 * 60 * 1000
    }

    @JvmStatic
    fun daysBetween(startDate: Long, endDate: Long): Long {
        // Both moments are cut to local midnight before subtracting, so the time of day is
        // ignored: 23:00 and 01:00 the next day give 1.
        val calendar = Calendar.getInstance().apply {
            timeInMillis = startDate
            set(Calendar.HOUR_OF_DAY, 0)
            set(Calendar.MINUTE, 0)
            set(Calendar.SECOND, 0)
            set(Calendar.MILLISECOND, 0)
        }

        val endCalendar = Calendar.getInstance().apply {
            timeInMillis = endDate
            set(Calendar.HOUR_OF_DAY, 0)
            set(Calendar.MINUTE, 0)
            set(Calendar.SECOND, 0)
            set(Calendar.MILLISECOND, 0)
        }

        // abs makes the result the same in either argument order; toDays truncates any remainder.
        return TimeUnit.MILLISECONDS.toDays(abs(endCalendar.timeInMillis - calendar.timeInMillis))
    }

    /**
     * Whole day-long intervals between the two moments (calendar days, as daysBetween), the unit
     * in which SlidingValue keeps its counts.
     */
    @JvmStatic
    fun getElapsedIntervals(from: Long, to: Long): Long = daysBetween(from, to)

    @JvmStatic
    fun startOfDayMillis(moment: Long): Long {
        val cal = Calendar.getInstance()
        cal.timeInMillis = moment
        setStartOfDay(cal)
        return cal.timeInMillis
    }

    @JvmStatic
    fun isCurrentTimeInRange(from: Long, to: Long, current: Long): Boolean {
        // Three separate calendars are needed because from and to are rewritten onto the current
        // date below.
        val hourOfDayFrom = GregorianCalendar()
        hourOfDayFrom.timeInMillis = from

        val hourOfDayTo = GregorianCalendar()
        hourOfDayTo.timeInMillis = to

        val currentTime = GregorianCalendar()
        currentTime.timeInMillis = current

        // Move from and to onto the current date so that only their time of day is compared;
        // a range whose end is before its start wraps around midnight
        hourOfDayFrom[currentTime[Calendar.YEAR], currentTime[Calendar.MONTH]] = currentTime[Calendar.DAY_OF_MONTH]
        hourOfDayTo[currentTime[Calendar.YEAR], currentTime[Calendar.MONTH]] = currentTime[Calendar.DAY_OF_MONTH]

        // Both ends are excluded by the strict after and before checks, and equal from and to
        // always yield false. For a range of 22:00 to 06:00, the end is before the start, so 23:30
        // gives true and 12:00 gives false.
        return if (hourOfDayTo.before(hourOfDayFrom)) {
            !(currentTime.after(hourOfDayTo) && currentTime.before(hourOfDayFrom))
        } else {
            currentTime.after(hourOfDayFrom) && currentTime.before(hourOfDayTo)
        }
    }

    @JvmStatic
    fun isAfterDay(time1: Long, time2: Long): Boolean {
        val calendar1 = Calendar.getInstance()
        val calendar2 = Calendar.getInstance()
        calendar1.timeInMillis = time1
        calendar2.timeInMillis = time2
        // The year is checked first, so 1 January of one year is after 31 December of the year
        // before, even though its DAY_OF_YEAR is smaller.
        if (calendar1[Calendar.YEAR] > calendar2[Calendar.YEAR]) {
            return true
        }
        val sameYear = calendar1[Calendar.YEAR] == calendar2[Calendar.YEAR]
        val dayAfter = calendar1[Calendar.DAY_OF_YEAR] > calendar2[Calendar.DAY_OF_YEAR]
        return sameYear && dayAfter
    }

    @JvmStatic
    fun isBeforeDay(time1: Long, time2: Long): Boolean {
        val calendar1 = Calendar.getInstance()
        val calendar2 = Calendar.getInstance()
        calendar1.timeInMillis = time1
        calendar2.timeInMillis = time2
        if (calendar1[Calendar.YEAR] < calendar2[Calendar.YEAR]) {
            return true
        }
        val sameYear = calendar1[Calendar.YEAR] == calendar2[Calendar.YEAR]
        val dayBefore = calendar1[Calendar.DAY_OF_YEAR] < calendar2[Calendar.DAY_OF_YEAR]
        return sameYear && dayBefore
    }

    @JvmStatic
    fun isSameDay(time1: Long, time2: Long): Boolean {
        val calendar1 = Calendar.getInstance()
        val calendar2 = Calendar.getInstance()
        calendar1.timeInMillis = time1
        calendar2.timeInMillis = time2
        // Both YEAR and DAY_OF_YEAR must match, so the same date in different years gives false.
        val sameYear = calendar1[Calendar.YEAR] == calendar2[Calendar.YEAR]
        val sameDay = calendar1[Calendar.DAY_OF_YEAR] == calendar2[Calendar.DAY_OF_YEAR]
        return sameYear && sameDay
    }

    /**
     * Plain moment comparisons in milliseconds, unlike the calendar-day ones above.
     */
    @JvmStatic
    fun isAfter(time1: Long, time2: Long): Boolean = time1 > time2

    @JvmStatic
    fun isBefore(time1: Long, time2: Long): Boolean = time1 < time2

    @JvmStatic
    fun isMore(time1: Long, time2: Long): Boolean = time1 > time2

    @JvmStatic
    fun isEquals(time1: Long, time2: Long): Boolean = time1 == time2

    fun addDays(timeInMillis: Long, days: Int): Long {
        // Same fixed-length day arithmetic as subtractDays, in the opposite direction.
        return timeInMillis + days * 1000L * 60 * 60 * 24
    }

    fun Int.daysToMillis(): Long {
        return TimeUnit.DAYS.toMillis(this.toLong())
    }

    fun Int.daysToSeconds(): Long {
        return TimeUnit.DAYS.toSeconds(this.toLong())
    }

    fun formatDate(pattern: String, time: Long): String {
        // A new formatter is built on each call, using the default locale and time zone.
        return SimpleDateFormat(pattern, Locale.getDefault()).format(Date(time))
    }

    fun getYearsBetween(todayMillis: Long, birthDateMillis: Long): Int? {
        val today = toCalendar(todayMillis)
        val birthdayDate = toCalendar(birthDateMillis)

        // Gives null when the birth moment is later than today.
        return if (birthdayDate.after(today)) {
            null
        } else {
            var age = today[Calendar.YEAR] - birthdayDate[Calendar.YEAR]
            // Takes one year off when this year's birthday has not yet come. For example, today 10
            // March 2024 and birth 11 March 2000 gives 24 - 1 = 23.
            if (birthdayDate[Calendar.MONTH] > today[Calendar.MONTH] || birthdayDate[Calendar.MONTH] == today[Calendar.MONTH] &&
                birthdayDate[Calendar.DAY_OF_MONTH] > today[Calendar.DAY_OF_MONTH]
            ) {
                age--
            }
            age
        }
    }

    fun toCalendar(timeInMillis: Long): Calendar {
        return Calendar.getInstance().apply {
            this.timeInMillis = timeInMillis
        }
    }

    fun nextDay(timeInMillis: Long): Long {
        return addDays(timeInMillis, 1)
    }

    fun addWeek(timeInMillis: Long): Long {
        return addDays(timeInMillis, 7)
    }

    /**
     * Open, so that both time sources can be overridden.
     */
    open class Time : TimeProvider {

        override fun getCurrentTimeMillis(): Long {
            return System.currentTimeMillis()
        }

        open fun getElapsedRealtime(): Long {
            return SystemClock.elapsedRealtime()
        }

        companion object {

            @JvmStatic
            fun from(context: Context?): TimeProvider = Locator.from(context).locate(TimeProvider::class.java)
        }
    }

    /**
     * The start time defaults to 0 until restart() sets it. Only stop() records the end, so read
     * timeElapsed() after stop().
     */
    class Timer @JvmOverloads constructor(private var mStartTime: Long = 0) : Serializable {
        var isInProgress: Boolean = false
            private set
        private var mStopTime: Long = 0

        fun restart() {
            // Overwrites the start but leaves the previous stop value until stop() is called
            // again.
            mStartTime = elapsedMillis()
            isInProgress = true
        }

        fun stop() {
            isInProgress = false
            mStopTime = elapsedMillis()
        }

        fun timeElapsed(): Long {
            return mStopTime - mStartTime
        }

        companion object {

            fun elapsedMillis(): Long {
                // Only differences between two readings are meaningful, because System.nanoTime
                // has an arbitrary origin.
                return System.nanoTime() / 1000000
            }

            /**
             * A fixed serialVersionUID keeps the serialized form readable while the class keeps
             * its shape.
             */
            private const val serialVersionUID = 6767666798901157931L
        }
    }
}
