package com.vk.auth.main

import android.content.Context
import com.vk.core.util.DeviceIdProvider

/**
 * Keeps the device id of the sign-in library in the app's private preferences, so it stays the
 * same across launches.
 */
internal class DeviceIdPrefs(context: Context) : DeviceIdProvider.DeviceIdStorage {

    private val prefs = context.applicationContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)

    override fun getDeviceId(): String? = prefs.getString(KEY_DEVICE_ID, null)

    override fun setDeviceId(deviceId: String) {
        prefs.edit().putString(KEY_DEVICE_ID, deviceId).apply()
    }

    private companion object {
        const val PREFS_NAME = "vk_auth_device_id"
        const val KEY_DEVICE_ID = "device_id"
    }
}
