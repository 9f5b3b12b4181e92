/*
 * A fixed short Period: duration comes from short_close_snack_bar_delay, default 1500, and delay
 * from long_close_toast_delay, default 0, in default shared preferences.
 */
package ru.pelraro.util.reporter

import android.content.Context
import android.preference.PreferenceManager
import ru.pelraro.uikit.reporter.Period

object SHORT : Period {
    override fun getDuration(context: Context): Int {
        return PreferenceManager.getDefaultSharedPreferences(context)
            .getInt("short_close_snack_bar_delay", 1500)
    }

    override fun getDelay(context: Context): Int {
        return PreferenceManager.getDefaultSharedPreferences(context)
            .getInt("long_close_toast_delay", 0)
    }
}
