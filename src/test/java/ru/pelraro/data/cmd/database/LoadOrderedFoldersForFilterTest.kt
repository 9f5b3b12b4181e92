/*
 * Checks that LoadOrderedFoldersForFilter lists one account's own folders, sorted by the given
 * column. Four folders go into an in-memory table: two plain ones of the account with indexes 1
 * and 0, one of the same account with an owner set, and one of another account. Ordered by index,
 * the result must be Work and then Inbox.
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
 * Mail filters: the folder picker of a filter lists the account's own folders in their order.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class LoadOrderedFoldersForFilterTest {

    private val context = RuntimeEnvironment.getApplication()
    private val source = AndroidConnectionSource(SQLiteDatabase.create(null))
    private val folders: Dao<MailBoxFolder, Int> = DaoManager.createDao(source, MailBoxFolder::class.java)

    @Test
    fun listsOwnFoldersOfTheAccountByIndex() {
        TableUtils.createTable(source, MailBoxFolder::class.java)
        // owner defaults to null, and only the Shared row gets one; the assert shows a folder with
        // an owner is left out of the list.
        fun add(name: String, id: Long, account: String, index: Int, owner: String? = null) =
            folders.create(MailBoxFolder(name, id, owner).apply { setAccountName(account); setIndex(index) })
        add("Inbox", 0L, "me@mail.example", 1)
        add("Work", 1001L, "me@mail.example", 0)
        add("Shared", 1002L, "me@mail.example", 2, "boss@mail.example")
        add("Other", 1003L, "other@mail.example", 3)

        // Trace: Work has index 0 and Inbox index 1, so ordering by the index column puts Work
        // first. Shared (owned) and Other (another account) never appear.
        val list = LoadOrderedFoldersForFilter(context, "me@mail.example", "index").request(folders).list!!
        assertEquals(listOf("Work", "Inbox"), list.map { it.name })
    }
}
