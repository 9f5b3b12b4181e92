/*
 * Checks that GetArchiveGoogleFolder finds the folder with id 500009 only for the account that
 * owns it. A single such row is stored in a fresh in-memory ORMLite table. The command must return
 * it by name for that account, and a count of 0 for any other account.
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
 * The archive folder (the all-mail folder, id 500009) is looked up for the given account only.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class GetArchiveGoogleFolderTest {

    @Test
    fun archiveFolderIsFoundForItsAccount() {
        val source = AndroidConnectionSource(SQLiteDatabase.create(null))
        val folders: Dao<MailBoxFolder, Int> = DaoManager.createDao(source, MailBoxFolder::class.java)
        TableUtils.createTable(source, MailBoxFolder::class.java)
        folders.create(MailBoxFolder("All Mail", 500009L).apply { setAccountName("me@gmail.example") })
        val context = RuntimeEnvironment.getApplication()

        assertEquals("All Mail", GetArchiveGoogleFolder(context, "me@gmail.example").request(folders).item!!.name)
        // The row exists but belongs to the first account, so the lookup for the second account
        // must report zero rows rather than fall back to it.
        assertEquals(0, GetArchiveGoogleFolder(context, "other@gmail.example").request(folders).count)
    }
}
