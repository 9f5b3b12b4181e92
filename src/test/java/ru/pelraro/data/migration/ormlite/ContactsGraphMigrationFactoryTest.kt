/*
 * Runs the contacts migration chain from version 1 to 4 on an in-memory database. version1 creates
 * the old contact table and its rows, then createMigration(1, 4).migrate runs on the wrapped
 * database and the tests read the result back through count and rawQuery. One case uses rows that
 * differ only by letter case and account, the other an exact duplicate that makes the chain fail.
 */
package ru.pelraro.data.migration.ormlite

import android.app.Application
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.sqlite.database.sqlite.SQLiteDatabase
import ru.pelraro.domain.AddressBookConfig
import ru.pelraro.domain.Contact

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ContactsGraphMigrationFactoryTest {

    /**
     * create(null) opens an in-memory database that disappears when close runs after each test.
     */
    private val platformDb = android.database.sqlite.SQLiteDatabase.create(null)
    /**
     * Wraps the platform database in the SQLiteDatabase type the migration takes.
     */
    private val db = SQLiteDatabase(platformDb)

    @After
    fun close() = platformDb.close()

    // The contact table as version 1 had it: From1To2 adds the word columns, From2To3 lastname.
    private fun version1(vararg rows: Pair<String, String>) {
        AddressBookConfig.label = "com.my.mailbox.contacts"
        db.execSQL("CREATE TABLE contact (_id INTEGER PRIMARY KEY AUTOINCREMENT, account VARCHAR, _data VARCHAR, " +
            "email VARCHAR, display_name VARCHAR, name VARCHAR, priority INTEGER)")
        rows.forEach { (account, email) ->
            db.execSQL("INSERT INTO contact (account, email, name) VALUES (?, ?, 'Bob')", arrayOf<Any>(account, email))
        }
    }

    /**
     * Reads the first column of the first row, so it suits single count queries.
     */
    private fun count(sql: String): Int = db.rawQuery(sql, null).use { it.moveToFirst(); it.getInt(0) }

    @Test
    fun chainFrom1To4KeepsRowsFillsWordsAndAddsPhones() {
        // The two emails differ by letter case and by account, so the unique (account, email)
        // rebuild accepts them.
        version1("a@x.ru" to "Bob.Smith@y.ru", "b@x.ru" to "bob.smith@y.ru")

        ContactsGraphMigrationFactory(null).createMigration(1, 4).migrate(db)

        db.rawQuery("SELECT _id, email, email_words, lastname FROM contact ORDER BY _id", null).use {
            assertEquals(2, it.count)
            it.moveToFirst()
            assertEquals(1L, it.getLong(0))
            assertEquals("Bob.Smith@y.ru", it.getString(1))
            // email_words holds exactly what Contact.getEmailWords gives for the original,
            // mixed-case address.
            assertEquals(Contact.getEmailWords("Bob.Smith@y.ru"), it.getString(2))
        }
        assertEquals(0, count("SELECT count(*) FROM contact_phone"))
        // version 3 made (account, email) unique
        assertThrows(Exception::class.java) {
            // Same account and email as row 1, letter case included.
            db.execSQL("INSERT INTO contact (account, email) VALUES ('a@x.ru', 'Bob.Smith@y.ru')")
        }
    }

    @Test
    fun duplicateAccountAndEmailStopTheRebuildBeforeTheOldTableIsDropped() {
        version1("a@x.ru" to "bob@y.ru", "a@x.ru" to "bob@y.ru")

        assertThrows(Exception::class.java) { ContactsGraphMigrationFactory(null).createMigration(1, 4).migrate(db) }

        // Both rows remain and no contact_phone table exists, so the failure left the old table in
        // place and the step that creates phones never ran.
        assertEquals(2, count("SELECT count(*) FROM contact"))
        assertEquals(0, count("SELECT count(*) FROM sqlite_master WHERE name = 'contact_phone'"))
    }
}
