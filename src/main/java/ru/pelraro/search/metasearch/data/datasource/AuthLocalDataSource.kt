/*
 * Caches a cloud token in SharedPreferences with its lifetime and the moment it was saved, and
 * returns it only while that lifetime lasts. saveToken writes all three values in one edit, and
 * getCloudToken checks them against the current clock.
 */
package ru.pelraro.search.metasearch.data.datasource

import android.content.SharedPreferences

import androidx.core.content.edit

import ru.pelraro.search.common.extension.getStringOrNull
import ru.pelraro.search.metasearch.data.model.TokenData

internal class AuthLocalDataSource(
    private val prefs: SharedPreferences
) {

    fun getCloudToken(): String? {
        val expirationTime = prefs.getLong(KEY_CLOUD_TOKEN_EXPIRATION_TIME, 0L)
        val updateTime = prefs.getLong(KEY_CLOUD_TOKEN_UPDATE_TIME, 0L)
        // With nothing saved, both values default to 0, so the token counts as expired and null is
        // returned. For example, saved at 1,000,000 with a lifetime of 3,600,000, it expires after
        // 4,600,000.
        val isExpired = updateTime + expirationTime < System.currentTimeMillis()
        return if (isExpired) null else prefs.getStringOrNull(KEY_CLOUD_TOKEN)
    }

    fun saveToken(tokenData: TokenData) {
        prefs.edit {
            putLong(KEY_CLOUD_TOKEN_EXPIRATION_TIME, tokenData.expirationTimeMillis)
            // The lifetime is counted from this local save time, not from when the server issued
            // the token.
            putLong(KEY_CLOUD_TOKEN_UPDATE_TIME, System.currentTimeMillis())
            putString(KEY_CLOUD_TOKEN, tokenData.token)
        }
    }

    companion object {

        private const val KEY_CLOUD_TOKEN_EXPIRATION_TIME = "key_cloud_token_expiration_time"
        private const val KEY_CLOUD_TOKEN_UPDATE_TIME = "key_cloud_token_update_time"
        private const val KEY_CLOUD_TOKEN = "key_cloud_token"
    }
}
