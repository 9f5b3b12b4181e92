/*
 * Reads the debug ad config string from the default shared preferences, returning an empty string
 * when it is absent.
 */
package ru.pelraro.data.cmd.server.ad

import android.content.Context
import android.preference.PreferenceManager

object DebugRbConfig {

    @JvmStatic
    fun readRbConfig(context: Context): String {
        val pref = PreferenceManager.getDefaultSharedPreferences(context)
        return pref.getString("rb_config_key", "") ?: ""
    }
}
