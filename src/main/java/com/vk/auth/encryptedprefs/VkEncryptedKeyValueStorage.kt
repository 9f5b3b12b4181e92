package com.vk.auth.encryptedprefs

import android.content.Context
import android.content.SharedPreferences
import androidx.security.crypto.EncryptedSharedPreferences
import androidx.security.crypto.MasterKey
import com.vk.api.sdk.VKKeyValueStorage

/**
 * The API SDK's key-value storage (access tokens and the like) kept in encrypted preferences.
 * Opening them derives keys from the Android keystore, which is slow, so it happens on first use
 * or ahead of it through [warmUp] on a background thread.
 */
class VkEncryptedKeyValueStorage(context: Context) : VKKeyValueStorage {

    private val appContext = context.applicationContext

    private val prefs: SharedPreferences by lazy {
        val masterKey = MasterKey.Builder(appContext)
            .setKeyScheme(MasterKey.KeyScheme.AES256_GCM)
            .build()
        EncryptedSharedPreferences.create(
            appContext,
            PREFS_NAME,
            masterKey,
            EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV,
            EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM,
        )
    }

    /** Opens the encrypted preferences now, so later reads do not pay for it. */
    fun warmUp() {
        prefs
    }

    override fun get(key: String): String? = prefs.getString(key, null)

    override fun put(key: String, value: String?) {
        prefs.edit().putString(key, value).apply()
    }

    override fun remove(key: String) {
        prefs.edit().remove(key).apply()
    }

    private companion object {
        const val PREFS_NAME = "vk_auth_encrypted_key_value_storage"
    }
}
