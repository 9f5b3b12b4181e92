// Stand-in for the maker's core utils (package absent from the project): a random device id,
// made once and kept in the given storage.
package com.vk.core.util

import android.content.Context
import java.util.UUID

object DeviceIdProvider {

    /** Where the device id is kept. */
    interface DeviceIdStorage {
        fun getDeviceId(): String?
        fun setDeviceId(deviceId: String)
    }

    @Volatile
    private var storage: DeviceIdStorage? = null

    @Volatile
    private var cached: String? = null

    @JvmStatic
    fun init(storage: DeviceIdStorage) {
        this.storage = storage
    }

    @JvmStatic
    @Synchronized
    fun getDeviceId(context: Context?): String {
        cached?.let { return it }
        val store = storage ?: context?.let { PrefsStorage(it) }
        val id = store?.getDeviceId()?.takeIf { it.isNotEmpty() }
            ?: UUID.randomUUID().toString().also { store?.setDeviceId(it) }
        cached = id
        return id
    }

    private class PrefsStorage(context: Context) : DeviceIdStorage {
        private val prefs = context.applicationContext.getSharedPreferences("vk_device_id", Context.MODE_PRIVATE)
        override fun getDeviceId(): String? = prefs.getString("device_id", null)
        override fun setDeviceId(deviceId: String) {
            prefs.edit().putString("device_id", deviceId).apply()
        }
    }
}
