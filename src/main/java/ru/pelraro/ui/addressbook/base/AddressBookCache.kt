package ru.pelraro.ui.addressbook.base

import java.util.concurrent.CopyOnWriteArrayList
import ru.pelraro.domain.Contact
import ru.pelraro.util.log.Log

/*
   Store already loaded contacts locally
   To use:
   AddressBookCache.getContactsCopy()?.let {...} - read cached contacts
   AddressBookCache.replaceContacts(mContacts) - cache replace (contacts will be cleared, mContacts will be added)
   AddressBookCache.trimCache() - to free some space until cache lower then specified MAX_COUNT
 */
internal object AddressBookCache {
    private val log = Log.getLog("AddressBookCache")

    // max items to cache
    private const val MAX_COUNT: Int = 100

    private var cache: MutableList<Contact> = CopyOnWriteArrayList()
    private val lock = Object()

    @JvmStatic
    fun removeAccountContacts(account: String) {
        log.v("clearAddressBookCache()")
        // Keeps the contacts of every other account; an account with no cached contacts leaves the
        // contents unchanged.
        replaceContacts(cache.filter { it.account != account })
    }

    /*
        Free some space if cache size is greather than MAX_COUNT
     */
    fun trimCache() {
        if (cache.size > MAX_COUNT) {
            synchronized(lock) {
                // Keeps the first MAX_COUNT entries; for example, 130 cached contacts lose indices
                // 100 to 129, leaving 100.
                cache.subList(MAX_COUNT, cache.size).clear()
            }
            log.v("cropAddressBookCache()")
        }
    }

    /*
        Copy cached list.
     */
    fun getContactsCopy(): Collection<Contact> {
        log.v("getAddressBook cache")
        // Returns a snapshot, so later replace or trim calls do not change what the caller holds.
        return ArrayList(cache)
    }

    fun replaceContacts(contacts: Collection<Contact>) {
        synchronized(lock) {
            log.v("setAddressBookCache")
            cache.clear()
            cache.addAll(contacts)
        }
    }
}
