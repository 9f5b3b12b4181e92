/*
 * Keeps the senders hint show counter as an int in the shared preferences returned by
 * getDefaultSharedPreferences.
 */
package ru.pelraro.ui.fragments.mailbox.newmail.sendershint

import android.content.Context
import ru.pelraro.search.common.extension.getDefaultSharedPreferences

internal class SendersHintStorageImpl(
    context: Context
) : SendersHintStorage {

    private val prefs = context.getDefaultSharedPreferences()

    /**
     * Returns 0 when the key was never written.
     */
    override fun getShowCounter(): Int = prefs.getInt(SENDERS_HINT_SHOW_KEY, 0)

    /**
     * Writes the current value plus one; apply() updates memory at once and disk in the
     * background.
     */
    override fun incrementShowCounter() {
        prefs.edit()
            .putInt(SENDERS_HINT_SHOW_KEY, getShowCounter() + 1)
            .apply()
    }

    companion object {
        private const val SENDERS_HINT_SHOW_KEY = "SENDERS_HINT_SHOW_KEY"
    }
}
