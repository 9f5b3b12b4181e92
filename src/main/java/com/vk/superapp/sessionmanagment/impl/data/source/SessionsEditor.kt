/*
 * Writes and clears the anonymous token in SharedPreferences and deletes the legacy database
 * files. The key names must match those read by SessionsExtractor.anonymous. apply() updates the
 * in-memory preferences at once and writes them to disk in the background.
 */
package com.vk.superapp.sessionmanagment.impl.data.source

import android.content.Context
import android.content.SharedPreferences
import com.vk.superapp.sessionmanagment.api.domain.Session

internal class SessionsEditor(
    private val context: Context,
    private val anonymousPrefs: SharedPreferences
) {

    fun writeAnonymous(session: Session.Anonymous) {
        anonymousPrefs
            .edit()
            .putString(KEY_ANONYMOUS_TOKEN, session.token.value)
            .putInt(KEY_ANONYMOUS_TOKEN_TIME, session.token.expireTime)
            .apply()
    }

    /**
     * Clears every key in anonymousPrefs, not only the two token keys.
     */
    fun clearAnonymous() {
        anonymousPrefs
            .edit()
            .clear()
            .apply()
    }

    @Synchronized
    fun deleteDatabase() {
        // Context.deleteDatabase returns false when the file is absent, so calling this again on
        // later warm-ups does no harm.
        context.deleteDatabase("Sessions.db")
        context.deleteDatabase("keystorage.vk.db")
    }

    private companion object {
        const val KEY_ANONYMOUS_TOKEN = "anonym_token"
        const val KEY_ANONYMOUS_TOKEN_TIME = "anonym_token_expire_time"
    }
}
