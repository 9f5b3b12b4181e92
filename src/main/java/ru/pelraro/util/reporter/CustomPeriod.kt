/*
 * A Period whose duration is read from the default shared preferences key close_snack_bar_delay,
 * falling back to the constructor value, and whose delay defaults to 0.
 */
package ru.pelraro.util.reporter

import android.content.Context
import android.preference.PreferenceManager
import ru.pelraro.uikit.reporter.Period

class CustomPeriod(private val period: Int) : Period {
    override fun getDuration(context: Context): Int {
        return PreferenceManager.getDefaultSharedPreferences(context)
            .getInt("close_snack_bar_delay", period)
    }

    override fun getDelay(context: Context): Int {
        return PreferenceManager.getDefaultSharedPreferences(context)
            .getInt("long_close_toast_delay", 0)
    }
}
