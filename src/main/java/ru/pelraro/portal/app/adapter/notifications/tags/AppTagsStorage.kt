/*
 * Declares per-app storage of integer tag ids: add one, remove one, or read the current set.
 */
package ru.pelraro.portal.app.adapter.notifications.tags

interface AppTagsStorage {
    fun add(appId: String, tagId: Int)

    fun remove(appId: String, tagId: Int)

    fun getTags(appId: String): Set<Int>
}
