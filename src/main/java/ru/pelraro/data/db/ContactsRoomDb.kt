/*
 * Declares the Room database that holds contact, phone and social entities, with one DAO accessor
 * for each. A single instance per process is created lazily on the first getInstance call, using
 * double-checked locking on the class object. The field is volatile, so an instance written by one
 * thread is seen by the others. The schema is at version 1 and is not exported.
 */
package ru.pelraro.data.db

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import ru.pelraro.data.dao.PhoneDao
import ru.pelraro.data.dao.RoomContactDao
import ru.pelraro.data.dao.SocialDao
import ru.pelraro.data.entity.ContactEntity
import ru.pelraro.data.entity.PhoneEntity
import ru.pelraro.data.entity.SocialEntity

@Database(entities = [ContactEntity::class, PhoneEntity::class, SocialEntity::class], version = 1, exportSchema = false)
abstract class ContactsRoomDb : RoomDatabase() {

    abstract fun getPhoneDao(): PhoneDao

    abstract fun getSocialDao(): SocialDao

    abstract fun getContactDao(): RoomContactDao

    companion object {

        @Volatile
        private var instance: ContactsRoomDb? = null

        private fun createDatabase(context: Context) {
            instance = Room.databaseBuilder(context, ContactsRoomDb::class.java, "mail_contacts_v2.db").build()
        }

        fun getInstance(context: Context): ContactsRoomDb {
            // The second null check inside the lock stops two threads that both saw null from each
            // building a database.
            if (instance == null) {
                synchronized(ContactsRoomDb::class.java) {
                    if (instance == null) {
                        createDatabase(context)
                    }
                }
            }

            // Non-null here, because createDatabase ran under the lock whenever the field was
            // still null.
            return instance!!
        }
    }
}
