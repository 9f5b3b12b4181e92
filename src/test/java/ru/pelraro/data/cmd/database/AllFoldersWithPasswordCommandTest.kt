/*
 * Checks two folder lookups against an in-memory SQLite table of MailBoxFolder rows made through
 * ORMLite. The init block stores three folders: two for one account, with access type 1 and 0, and
 * one with access type 1 for a second account. AllFoldersWithPasswordCommand must return only the
 * first account's access type 1 folder. GetAnyAccessAllowedFolderCommand must return that
 * account's other folder, and nothing for the second account.
 */
package ru.pelraro.data.cmd.database

import android.app.Application
import android.database.sqlite.SQLiteDatabase
import com.j256.ormlite.android.AndroidConnectionSource
import com.j256.ormlite.dao.Dao
import com.j256.ormlite.dao.DaoManager
import com.j256.ormlite.table.TableUtils
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import ru.pelraro.data.entities.MailBoxFolder

/**
 * Password-protected folders: the folders settings list the account's locked folders, and
 * opening mail picks an open folder of the account; folders of other accounts never mix in.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AllFoldersWithPasswordCommandTest {

    private val context = RuntimeEnvironment.getApplication()
    /**
     * SQLiteDatabase.create(null) opens a fresh in-memory database, and JUnit builds a new
     * instance for each test, so each test starts from an empty store.
     */
    private val source = AndroidConnectionSource(SQLiteDatabase.create(null))
    private val folders: Dao<MailBoxFolder, Int> = DaoManager.createDao(source, MailBoxFolder::class.java)

    init {
        TableUtils.createTable(source, MailBoxFolder::class.java)
        // Local helper: each row gets its account and access type before insert, and these are the
        // two values the asserts below tell apart.
        fun add(name: String, id: Long, account: String, access: Int) = folders.create(MailBoxFolder(name, id).apply {
            setAccountName(account); setAccessType(access)
        })
        add("Bank", 1001L, "me@mail.example", 1)
        add("Trips", 1002L, "me@mail.example", 0)
        add("Private", 1003L, "other@mail.example", 1)
    }

    @Test
    fun lockedAndOpenFoldersAreLoadedPerAccount() {
        val locked = AllFoldersWithPasswordCommand(context, "me@mail.example").request(folders).list!!
        assertEquals(listOf("Bank"), locked.map { it.name })

        val open = GetAnyAccessAllowedFolderCommand(context, "me@mail.example").request(folders).item!!
        assertEquals("Trips", open.name)
        // The second account owns only an access type 1 folder, so item is null, and the first
        // account's folder must not be returned in its place.
        assertEquals(null, GetAnyAccessAllowedFolderCommand(context, "other@mail.example").request(folders).item)
    }
}
