/*
 * A fixed long Period: duration comes from long_close_snack_bar_delay, default 2750, and delay
 * from long_close_toast_delay, default 1, both in default shared preferences.
 */
package ru.pelraro.util.reporter

import android.content.Context
import android.preference.PreferenceManager
import ru.pelraro.uikit.reporter.Period

object LONG : Period {
    override fun getDuration(context: Context): Int {
        return PreferenceManager.getDefaultSharedPreferences(context)
            .getInt("long_close_snack_bar_delay", 2750)
    }

    override fun getDelay(context: Context): Int {
        return PreferenceManager.getDefaultSharedPreferences(context)
            .getInt("long_close_toast_delay", 1)
    }
}
