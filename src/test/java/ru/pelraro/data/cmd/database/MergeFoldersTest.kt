/*
 * Checks that MergeFolders, run twice with the same folder list for one account, keeps all three
 * folders. It goes through the app's real MailContentProvider database, set up by Robolectric, and
 * reads the stored names back with raw SQL ordered by _id.
 */
package ru.pelraro.data.cmd.database

import android.app.Application
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import ru.pelraro.data.dao.GlobalContentDaoProvider
import ru.pelraro.data.dao.MailContentProvider
import ru.pelraro.data.dao.OrmContentProvider
import ru.pelraro.data.entities.MailBoxFolder

/**
 * Folder list refresh: loading the same folders from the server again keeps every stored folder.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class MergeFoldersTest {

    private val context = RuntimeEnvironment.getApplication()
    private val account = "me@mail.example"

    /**
     * A new list is built on each call, so the second merge cannot reuse objects that the first
     * merge may have changed.
     */
    private fun folders() = listOf(MailBoxFolder("Trips", 3L), MailBoxFolder("Work", 2L), MailBoxFolder("Bank", 1L))
        .onEach { it.setAccountName(account) }

    private fun merge() = MergeFolders(context, MergeChunkToDb.Params(folders(), account))
        .request(GlobalContentDaoProvider.getDao<MailBoxFolder, Any>(context, MailBoxFolder::class.java))

    @Test
    fun reloadingTheSameFoldersKeepsThemAll() {
        Robolectric.setupContentProvider(MailContentProvider::class.java, MailContentProvider.AUTHORITY)
        val db = OrmContentProvider.getDataBaseHelper(context, MailContentProvider.AUTHORITY).writableDatabase

        merge()
        merge()

        // Sorted by _id, the expected names Bank, Work, Trips are the input list in reverse order.
        db.rawQuery("SELECT name FROM folder WHERE account = ? ORDER BY _id", arrayOf(account)).use {
            // generateSequence stops at the first null, so rows are read until the cursor has no
            // next row. A null name column would also end it early.
            val names = generateSequence { if (it.moveToNext()) it.getString(0) else null }.toList()
            assertEquals(listOf("Bank", "Work", "Trips"), names)
        }
    }
}
