/*
 * Keeps the current account login in a volatile in-memory field that is backed by the default
 * SharedPreferences. Setting or clearing the login updates both places. Reading uses the field and
 * falls back to the preferences when the field is null, as it is in a fresh process.
 */
package ru.pelraro.auth.util

import android.content.Context
import android.preference.PreferenceManager

object CurrentAccountUtils {
    private const val KEY_CUR_ACCOUNT_LOGIN = "cur_account_login"

    // Кеш логина в памяти; если он пуст, значение читается из SharedPreferences.
    @Volatile
    private var currentLogin: String? = null

    @JvmStatic
    fun clearCurrentAccount(context: Context) {
        currentLogin = null
        PreferenceManager.getDefaultSharedPreferences(context.applicationContext)
            .edit()
            .remove(KEY_CUR_ACCOUNT_LOGIN)
            .apply()
    }

    @JvmStatic
    fun getCurrentLogin(context: Context): String? =
        currentLogin ?: readStoredLogin(context)

    private fun readStoredLogin(context: Context): String? =
        PreferenceManager.getDefaultSharedPreferences(context.applicationContext)
            .getString(KEY_CUR_ACCOUNT_LOGIN, null)

    @JvmStatic
    fun isCurrentAccount(context: Context, login: String?): Boolean =
        !login.isNullOrEmpty() && getCurrentLogin(context) == login

    @JvmStatic
    fun setCurrentLogin(context: Context, login: String) {
        currentLogin = login
        // apply() writes asynchronously, so the in-memory field is what gives readers the new
        // value at once.
        PreferenceManager.getDefaultSharedPreferences(context.applicationContext)
            .edit()
            .putString(KEY_CUR_ACCOUNT_LOGIN, login)
            .apply()
    }
}
