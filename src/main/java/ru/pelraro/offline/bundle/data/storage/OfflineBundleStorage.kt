/*
 * Persists one path per app id and bundle type in the app's default shared preferences; getPath
 * returns null until savePath stores a value for that pair, and remove deletes it.
 */
package ru.pelraro.offline.bundle.data.storage

import android.content.Context
import android.content.SharedPreferences

import androidx.core.content.edit
import androidx.preference.PreferenceManager

import ru.pelraro.offline.bundle.domain.entity.OfflineBundleType

/**
 * Хранит пути к распакованным бандлам по идентификатору приложения и типу бандла.
 */
class OfflineBundleStorage(context: Context) {

    private val preferences: SharedPreferences = PreferenceManager.getDefaultSharedPreferences(context)

    fun getPath(appUniqueId: String, type: OfflineBundleType): String? {
        return preferences.getString(buildKey(appUniqueId, type), null)
    }

    fun savePath(appUniqueId: String, type: OfflineBundleType, path: String) {
        // The KTX edit block applies the change asynchronously, so later reads in this process
        // already see the new path.
        preferences.edit {
            putString(buildKey(appUniqueId, type), path)
        }
    }

    fun remove(appUniqueId: String, type: OfflineBundleType) {
        preferences.edit().remove(buildKey(appUniqueId, type)).apply()
    }

    /**
     * For example, id "app1" with TEST gives "key_offline_bundle_app1_TEST", so each bundle type
     * gets its own entry.
     */
    private fun buildKey(appUniqueId: String, type: OfflineBundleType) = "key_offline_bundle_${appUniqueId}_${type.name}"

    companion object
}
