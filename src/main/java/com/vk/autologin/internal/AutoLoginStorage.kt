/*
 * Keeps an auto-login cooldown in private shared preferences. saveDelay records when auto-login
 * may next run, and allowedAutoLogin compares the current time with that moment.
 */
package com.vk.autologin.internal

import android.content.Context
import android.content.SharedPreferences
import androidx.core.content.edit

internal class AutoLoginStorage(
    appContext: Context
) {

    private val preferences: SharedPreferences = appContext.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)

    fun allowedAutoLogin(currentTime: Long): Boolean {
        // With no stored time the default is 0, so any positive time is allowed.
        return currentTime > preferences.getLong(DELAYED_TIME, 0L)
    }

    fun saveDelay(currentTime: Long, delay: Long) {
        // Convert minutes to miils
        val delayAutoLogin = when {
            delay < 0 -> DEFAULT_DELAY
            else -> delay * MIILS_IN_MINUTE
        }
        preferences.edit {
            putLong(AUTOLOGIN_DELAY, delayAutoLogin)
            putLong(DELAYED_TIME, currentTime + delayAutoLogin)
        }
    }

    fun saveDelay(currentTime: Long) {
        // Reuses the last delay saved by the other overload, or one day if none was saved.
        val delayAutoLogin = preferences.getLong(AUTOLOGIN_DELAY, DEFAULT_DELAY)
        preferences.edit { putLong(DELAYED_TIME, currentTime + delayAutoLogin) }
    }

    companion object {
        private const val PREF_NAME = "vk_autologin"

        private const val AUTOLOGIN_DELAY = "autologin_delay"

        private const val DELAYED_TIME = "delayed_time"

        private const val DEFAULT_DELAY = 1000L * 60L * 60L * 24L

        private const val MIILS_IN_MINUTE = 60L * 1000L
    }
}
