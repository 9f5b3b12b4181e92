/*
 * Keeps birthday contacts and their avatar bitmaps in memory for the whole process.
 * clearBirthdayCache empties both collections together, while replaceBirthdayContacts changes only
 * the contacts.
 */
package ru.pelraro.ui.addressbook.base

import android.graphics.Bitmap
import java.util.Collections
import java.util.concurrent.ConcurrentHashMap
import ru.pelraro.ui.addressbook.model.SystemContactItem
import ru.pelraro.util.log.Log

object BirthdayCache {
    private val log = Log.getLog("BirthdayCache")

    private val birthdayContacts: MutableSet<SystemContactItem> = Collections.synchronizedSet(mutableSetOf())
    private val avatarCache: ConcurrentHashMap<String, Bitmap> = ConcurrentHashMap()

    @JvmStatic
    fun clearBirthdayCache() {
        log.v("clearBirthdayCache")
        birthdayContacts.clear()
        avatarCache.clear()
    }
    /**
     * Returns a new list copied from the set, so callers keep their contents after a later
     * replacement.
     */
    fun getBirthdayContacts() = birthdayContacts.toList()
    /**
     * A null url yields null without a lookup.
     */
    fun getAvatar(url: String?) = url?.let { avatarCache[it] }

    @Synchronized
    fun replaceBirthdayContacts(contact: List<SystemContactItem>) {
        birthdayContacts.clear()
        birthdayContacts.addAll(contact)
    }

    fun putAvatar(url: String, avatar: Bitmap) {
        avatarCache[url] = avatar
    }
}
