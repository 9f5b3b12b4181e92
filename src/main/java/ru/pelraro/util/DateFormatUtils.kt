/*
 * Formats epoch milliseconds as weekday, date, time and zone, with a 24-hour pattern for the ru-RU
 * locale and a 12-hour one otherwise.
 */
package ru.pelraro.util

import java.text.SimpleDateFormat
import java.util.Locale

object DateFormatUtils {
    @JvmStatic
    fun formatMillis(millis: Long): String {
        return if (Locale.getDefault() == Locale("ru", "RU")) {
            SimpleDateFormat("EEEE, dd MMMM yyyy'\u0433.', HH:mm ZZZZZ", Locale.getDefault())
        } else {
            SimpleDateFormat("EEEE, dd MMMM yyyy, KK:mma ZZZZZ", Locale.getDefault())
        }.format(millis)
    }
}
