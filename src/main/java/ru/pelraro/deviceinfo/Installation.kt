package ru.pelraro.deviceinfo

import android.content.Context
import java.security.SecureRandom
import java.util.UUID

/**
 * Identifiers of this installation of the app, made once and kept until the app data is
 * cleared: an installation id and a device secret sent with phone sign-in.
 */
object Installation {

    private const val PREFS = "installation"
    private const val KEY_ID = "installation_id"
    private const val KEY_DEVICE_SECRET = "device_secret"

    @JvmStatic
    @Synchronized
    fun id(context: Context): String =
        getOrCreate(context, KEY_ID) { UUID.randomUUID().toString() }

    @JvmStatic
    @Synchronized
    fun getDeviceSecret(context: Context): String =
        getOrCreate(context, KEY_DEVICE_SECRET) {
            val bytes = ByteArray(16).also { SecureRandom().nextBytes(it) }
            bytes.joinToString("") { "%02x".format(it) }
        }

    private fun getOrCreate(context: Context, key: String, create: () -> String): String {
        val preferences = context.applicationContext.getSharedPreferences(PREFS, Context.MODE_PRIVATE)
        preferences.getString(key, null)?.let { return it }
        val value = create()
        preferences.edit().putString(key, value).apply()
        return value
    }
}
