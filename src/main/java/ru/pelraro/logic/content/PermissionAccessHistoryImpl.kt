/*
 * Keeps one boolean per permission in the default shared preferences; the flag is only ever set to
 * true here, and a permission never marked reads false.
 */
package ru.pelraro.logic.content

import android.content.Context
import android.preference.PreferenceManager

/**
 * Remembers, across launches, which permissions the app has already asked the user for.
 */
class PermissionAccessHistoryImpl(context: Context) : PermissionAccess.History {

    private val preferences = PreferenceManager.getDefaultSharedPreferences(context.applicationContext)

    override fun markRequested(permission: Permission) {
        preferences.edit().putBoolean(key(permission), true).apply()
    }

    override fun wasRequested(permission: Permission): Boolean = preferences.getBoolean(key(permission), false)

    /**
     * A permission named CAMERA is stored under permission_requested_CAMERA.
     */
    private fun key(permission: Permission) = "permission_requested_" + permission.name
}
