/*
 * Gives access to the legacy database extractor and rebuilds the anonymous session from the
 * preference keys that SessionsEditor writes.
 */
package com.vk.superapp.sessionmanagment.impl.data.source

import android.content.SharedPreferences
import com.vk.core.preference.crypto.EncryptionManager
import com.vk.superapp.sessionmanagment.api.domain.Session
import com.vk.superapp.sessionmanagment.api.domain.Token
import com.vk.superapp.sessionmanagment.api.domain.interactor.SessionStatInteractor

internal class SessionsExtractor(
    dbHelper: SessionSQLiteHelper,
    encryptionManager: EncryptionManager,
    statInteractor: SessionStatInteractor,
    private val anonymousPrefs: SharedPreferences
) {

    @Deprecated("Use for migration only.")
    @Suppress("DEPRECATION")
    val db = SessionsDatabaseExtractor(dbHelper, encryptionManager, statInteractor)

    fun anonymous(): Session.Anonymous? {
        // No stored token gives null; a token without a stored expire time gets 0 as its expire
        // time.
        return anonymousPrefs.getString(KEY_ANONYMOUS_TOKEN, null)?.let {
            val expireTime = anonymousPrefs.getInt(KEY_ANONYMOUS_TOKEN_TIME, ZERO)

            Session.Anonymous(Token.AnonymousToken(it, expireTime))
        }
    }

    private companion object {
        const val KEY_ANONYMOUS_TOKEN = "anonym_token"
        const val KEY_ANONYMOUS_TOKEN_TIME = "anonym_token_expire_time"
        const val ZERO = 0
    }
}
