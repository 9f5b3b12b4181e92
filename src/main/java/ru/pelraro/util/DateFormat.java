package ru.pelraro.util;

import android.content.Context;
import android.text.format.DateUtils;

import com.my.mail.R;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.TimeZone;

/**
 * Lazily created singleton. The two calendars are reused on every call rather than allocated each
 * time.
 */
public class DateFormat {
    /**
     * volatile so the double-checked locking in getInstance never publishes a half-built instance.
     */
    private static volatile DateFormat instance;
    private GregorianCalendar nowCalendar = new GregorianCalendar();
    private GregorianCalendar dateCalendar = new GregorianCalendar();

    private DateFormat() {}

    private static String formatDate(GregorianCalendar date, Context context) {
        return android.text.format.DateFormat.getDateFormat(context).format(date.getTime());
    }

    public static DateFormat getInstance() {
        if (instance == null) {
            synchronized (DateFormat.class) {
                if (instance == null) {
                    instance = new DateFormat();
                }
            }
        }

        return instance;
    }

    /**
     * context is read only when easyNumb is true. Calendar.MONTH is zero-based while the array is
     * read at monthA + 1; e.g. March has MONTH 2 and reads index 3.
     */
    private static String formatDayMonth(GregorianCalendar calendar, boolean easyNumb, Context context) {
        final int date = calendar.get(Calendar.DAY_OF_MONTH);
        final int monthA = calendar.get(Calendar.MONTH);
        StringBuffer buf = new StringBuffer();
        final int flags = easyNumb ? DateUtils.LENGTH_LONG : DateUtils.LENGTH_MEDIUM;
        buf.append(date).append(' ');
        if (!easyNumb) {
            buf.append(DateUtils.getMonthString(monthA, flags));
        } else {
            String median = context.getResources().getStringArray(R.array.entryvalues_months_format_date)[monthA + 1];
            buf.append(median);
        }
        return buf.toString();
    }

    private static String formatTime(GregorianCalendar calendar, Context context) {
        return android.text.format.DateFormat.getTimeFormat(context).format(calendar.getTime());
    }

    /**
     * Reapplies the current default time zone to the cached calendars after it changes. Does
     * nothing if no instance exists yet.
     */
    public static void reset() {
        synchronized (DateFormat.class) {
            if (instance != null) {
                getInstance().updateTimeZone();
            }
        }
    }

    private void updateTimeZone() {
        nowCalendar.setTimeZone(TimeZone.getDefault());
        dateCalendar.setTimeZone(TimeZone.getDefault());
    }

    /**
     * @param milis - time instant to convert to string
     * @param context - application or activity context
     * @return string with full time instant in human readable format
     */
    public String formatTimestamp(long milis, Context context) {
        // Zero and negative timestamps are treated as unset.
        if (milis <= 0) {
            return "";
        }

        return DateUtils.formatDateTime(context, milis, DateUtils.FORMAT_SHOW_DATE |
                DateUtils.FORMAT_SHOW_YEAR | DateUtils.FORMAT_SHOW_TIME);
    }

    /**
     * @param milis - time instant to convert to string
     * @param context - application or activity context
     * @return string from milis according to format:
     * - time only if the timestamp is today
     * - day and month if the timestamp is in the current year
     * - the full date otherwise
     */
    public String formatSmart(long milis, Context context) {
        this.dateCalendar.setTimeInMillis(milis);
        this.nowCalendar.setTimeInMillis(System.currentTimeMillis());
        // The year is compared before the day of year, so the same date in another year is not
        // taken as today.
        if (this.dateCalendar.get(Calendar.YEAR) == this.nowCalendar.get(Calendar.YEAR)) {
            if (this.dateCalendar.get(Calendar.DAY_OF_YEAR) == this.nowCalendar.get(Calendar.DAY_OF_YEAR)) {
                return formatTime(this.dateCalendar, context);
            } else {
                // Passing null is allowed because the medium month format needs no context.
                return formatDayMonth(this.dateCalendar, false, null);
            }
        } else {
            return formatDate(this.dateCalendar, context);
        }
    }
}
