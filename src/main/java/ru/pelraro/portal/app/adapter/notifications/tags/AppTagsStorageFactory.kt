/*
 * Returns a new shared-preferences-backed AppTagsStorage for the given context on every call.
 */
package ru.pelraro.portal.app.adapter.notifications.tags

import android.content.Context

object AppTagsStorageFactory {

    fun createStorage(context: Context): AppTagsStorage {
        return SharedPrefsAppTagsStorage(context)
    }
}
