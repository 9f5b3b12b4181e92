/*
 * Keeps a first-usage flag per id in a private SharedPreferences file, under a key formed by
 * appending the id to a fixed prefix.
 */
package ru.pelraro.gpt.project

import android.content.Context
import android.content.SharedPreferences

internal class GptProjectCache(private val context: Context) : GptProjectDataSource {

override fun saveFirstUsage(isFirst: Boolean, id: String) {
    preferences().edit().putBoolean(preferenceKey(id), isFirst).apply()
}

override fun isFirstUsage(id: String): Boolean {
    // An id that was never saved reads as true, so every new id starts out as first usage.
    return preferences().getBoolean(preferenceKey(id), true)
}

private fun preferenceKey(id: String) = "gpt_project_is_first_usage_$id"
private fun preferences(): SharedPreferences = context.getSharedPreferences(PREF_FILE_NAME, Context.MODE_PRIVATE)

companion object {
    private const val PREF_FILE_NAME = "gpt_project_pref_file_name"
}

}
