/*
 * Holds last-seen info by email for the whole process. putLastSeenInfo merges new entries over
 * existing ones, and only clearLastSeenInfo removes entries.
 */
package ru.pelraro.ui.addressbook.base

import java.util.concurrent.ConcurrentHashMap
import ru.pelraro.ui.addressbook.model.LastSeenInfo
import ru.pelraro.util.log.Log

object LastSeenCache {
    private val log = Log.getLog("LastSeenCache")

    private val lastSeenInfoByEmail: ConcurrentHashMap<String, LastSeenInfo> = ConcurrentHashMap()

    @JvmStatic
    fun clearLastSeenInfo() {
        log.v("clearLastSeenInfo")
        lastSeenInfoByEmail.clear()
    }

    /**
     * Returns the live map itself, not a copy.
     */
    fun getLastSeenInfoMap(): Map<String, LastSeenInfo> = lastSeenInfoByEmail
    fun getLastSeenInfo(email: String) = lastSeenInfoByEmail[email]

    fun putLastSeenInfo(usersInfo: Map<String, LastSeenInfo>) {
        log.v("putLastSeenInfo: ${usersInfo.size}")
        lastSeenInfoByEmail.putAll(usersInfo)
    }
}
