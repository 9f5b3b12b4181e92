// Stand-in for the maker's core crypto package: preferences kept encrypted (androidx.security) where the
// device key store allows it, otherwise plain preferences of the same name.
package com.vk.core.preference.crypto

import android.content.Context
import android.content.SharedPreferences
import androidx.security.crypto.EncryptedSharedPreferences
import androidx.security.crypto.MasterKey

class SafeEncryptedPreferences(
    appContext: Context,
    prefsName: String,
) : SharedPreferences by open(appContext, prefsName) {

    private companion object {
        fun open(context: Context, name: String): SharedPreferences = try {
            EncryptedSharedPreferences.create(
                context,
                name,
                MasterKey.Builder(context).setKeyScheme(MasterKey.KeyScheme.AES256_GCM).build(),
                EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV,
                EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM,
            )
        } catch (e: Exception) {
            context.getSharedPreferences(name, Context.MODE_PRIVATE)
        }
    }
}
