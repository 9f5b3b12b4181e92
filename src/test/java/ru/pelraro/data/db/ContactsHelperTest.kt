/*
 * Writes a version 1 contacts database by hand, with two identical contact rows, then opens it
 * through ContactsHelper and expects the upgrade to finish at version 9 with an empty contact
 * table and a contact_phone table present.
 */
package ru.pelraro.data.db

import android.app.Application
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import ru.pelraro.domain.AddressBookConfig

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ContactsHelperTest {

    // A version 1 database whose rows break the UNIQUE(account, email) rebuild of version 3.
    @Test
    fun upgradeThatCannotMigrateRebuildsTheContactTableEmpty() {
        AddressBookConfig.label = "com.my.mailbox.contacts"
        val context = RuntimeEnvironment.getApplication()
        // The helper is a process-wide singleton: drop one that an earlier test opened, so this one
        // opens the version 1 file written here.
        ContactsHelper::class.java.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
        // Same file name the helper opens; the parent directory is created because the databases
        // folder may not exist yet in a fresh test run.
        android.database.sqlite.SQLiteDatabase.openOrCreateDatabase(context.getDatabasePath("mail_contacts").apply { parentFile?.mkdirs() }, null).use {
            it.execSQL("CREATE TABLE contact (_id INTEGER PRIMARY KEY AUTOINCREMENT, account VARCHAR, _data VARCHAR, " +
                "email VARCHAR, display_name VARCHAR, name VARCHAR, priority INTEGER)")
            it.execSQL("INSERT INTO contact (account, email, name) VALUES ('a@x.ru', 'bob@y.ru', 'Bob'), ('a@x.ru', 'bob@y.ru', 'Bob')")
            // Marking the file as version 1 makes the helper's open run its upgrade from 1.
            it.version = 1
        }

        val db = ContactsHelper.getInstance(context).writableDatabase

        // The upgrade still ends at version 9 although the rows could not be migrated.
        assertEquals(9, db.getAndroidDatabase().version)
        db.rawQuery("SELECT count(*) FROM contact", null).use { it.moveToFirst(); assertEquals(0, it.getInt(0)) }
        db.rawQuery("SELECT count(*) FROM sqlite_master WHERE name = 'contact_phone'", null).use { it.moveToFirst(); assertEquals(1, it.getInt(0)) }
    }
}
