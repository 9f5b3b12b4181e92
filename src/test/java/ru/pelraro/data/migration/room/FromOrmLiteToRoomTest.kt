/*
 * Fills the OrmLite contacts database through its dao, runs FromOrmLiteToRoom on a background
 * thread and reads every contact from the Room database to check that all of them arrived.
 */
package ru.pelraro.data.migration.room

import android.app.Application
import kotlin.concurrent.thread
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import ru.pelraro.data.dao.ContactDao
import ru.pelraro.data.db.ContactsHelper
import ru.pelraro.data.db.ContactsRoomDb
import ru.pelraro.domain.AddressBookConfig
import ru.pelraro.domain.Contact

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class FromOrmLiteToRoomTest {

    // 51 contacts make one full page of 50 and a short one, which ends the copy.
    @Test
    fun migrationCopiesEveryOrmLiteContactIntoTheRoomDatabase() {
        AddressBookConfig.label = "com.my.mailbox.contacts"
        val context = RuntimeEnvironment.getApplication()
        // The OrmLite dao of the process-wide ContactsHelper; getDao is cast to ContactDao for
        // insertContacts.
        val ormDao = ContactsHelper.getInstance(context).getDao(Contact::class.java) as ContactDao
        ormDao.insertContacts((1..51).map { Contact.Builder("user$it@y.ru").setAccount("m@x.ru").build() })

        // Room refuses the main thread; the app runs this in FromOrmLiteToRoomWorker.
        var copied = emptyList<Contact>()
        // copied is written on the worker and read after join, which makes the write visible to
        // this thread.
        thread {
            FromOrmLiteToRoom(context).migrate()
            copied = ContactsRoomDb.getInstance(context).getContactDao().getAllContacts()
        }.join()

        // Counted by account, so only the rows inserted here are checked.
        assertEquals(51, copied.count { it.account == "m@x.ru" })
    }
}
