/*
 * Holds one process-wide address book configuration that initialize creates once, and lets callers
 * wait for it. whenReady runs a listener at once if the instance exists, otherwise queues it.
 * initialize builds the instance, then runs and clears the queued listeners. Both methods lock the
 * companion, so no listener can be queued after the queue is drained. label is a separate mutable
 * string that getAuthority returns.
 */
package ru.pelraro.domain

import ru.pelraro.util.log.Log

/**
 * Central place to keep global onfiguration for the whole address book feature
 */
class AddressBookConfig private constructor(val isMigrateToRoomCompleted: Boolean, val contactsOrm: ContactsOrm) {

    enum class ContactsOrm {
        /**
         * Room
         */
        ROOM,
        /**
         * Sqlite
         */
        ORM_LITE
    }

    companion object {
        private val log = Log.getLog("AddressBookConfig")

        @Volatile
        var instance: AddressBookConfig? = null
            private set
        private val listeners = ArrayList<(AddressBookConfig) -> Unit>()

        @Synchronized
        fun whenReady(listener: (AddressBookConfig) -> Unit) {
            instance.let {
                if (it == null) {
                    listeners.add(listener)
                } else {
                    listener(it)
                }
            }
        }

        @Synchronized
        fun initialize(isMigrationToRoomCompleted: Boolean, contactsOrm: ContactsOrm): AddressBookConfig {
            // A later call keeps the first instance and only logs an error, so its arguments are
            // ignored.
            if (instance == null) {
                instance = AddressBookConfig(isMigrationToRoomCompleted, contactsOrm)
                // Listeners run while the lock is held. A listener that calls whenReady re-enters
                // the lock and runs at once, because instance is already set, so the list is not
                // changed during iteration.
                listeners.forEach { it(instance!!) }
                listeners.clear()
            } else {
                log.e("Address book config already initialized")
            }
            return instance!!
        }

        var label: String = ""

        /**
         * The contacts provider authority: the label the app sets at startup.
         */
        @JvmStatic
        fun getAuthority(): String = label
    }
}
