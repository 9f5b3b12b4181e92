/*
 * Keeps each app's tag ids as one comma-joined string in the default shared preferences, under a
 * key built from the app id. Add and remove read the current set, change it, and write it back
 * only when membership actually changes. Saving an empty set deletes the key, which getTags then
 * reads back as an empty set.
 */
package ru.pelraro.portal.app.adapter.notifications.tags

import android.content.Context
import android.content.SharedPreferences
import android.preference.PreferenceManager

class SharedPrefsAppTagsStorage(context: Context) : AppTagsStorage {

    private val prefs: SharedPreferences = PreferenceManager.getDefaultSharedPreferences(context)

    private fun getStorageKey(appId: String): String {
        return "portal_app_disabled_tags_$appId"
    }

    private fun serializeTagIds(tagIds: Collection<Int>): String {
        return tagIds.joinToString(",")
    }

    /**
     * Pieces that are not integers are dropped, so "3,,x,5" parses to {3, 5}.
     */
    private fun parseTagIds(string: String): Set<Int> {
        return string.split(",")
                .mapNotNull { it.toIntOrNull() }
                .toSet()
    }

    override fun add(appId: String, tagId: Int) {
        val currentTagIds = getTags(appId)
        if (!currentTagIds.contains(tagId)) {
            saveTags(appId, currentTagIds + tagId)
        }
    }

    override fun remove(appId: String, tagId: Int) {
        val currentTagIds = getTags(appId)
        if (currentTagIds.contains(tagId)) {
            saveTags(appId, currentTagIds.filter { it != tagId }.toSet())
        }
    }

    override fun getTags(appId: String): Set<Int> {
        val string = prefs.getString(getStorageKey(appId), null)
        return if (string == null || string.isBlank()) {
            setOf()
        } else {
            parseTagIds(string)
        }
    }

    /**
     * Replaces the whole stored set at once; apply() writes to disk asynchronously, but later
     * reads through these prefs already see the change.
     */
    fun saveTags(appId: String, tagIds: Set<Int>) {
        val key = getStorageKey(appId)
        if (tagIds.isEmpty()) {
            prefs.edit().remove(key).apply()
        } else {
            prefs.edit().putString(key, serializeTagIds(tagIds)).apply()
        }
    }
}
