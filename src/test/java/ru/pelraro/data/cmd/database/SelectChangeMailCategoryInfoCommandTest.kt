/*
 * Checks that SelectChangeMailCategoryInfoCommand reads a stored ChangeMailCategorySyncInfo back
 * by its id. The row is written through an ORMLite DAO into a fresh in-memory SQLite table. The
 * command runs against the same DAO and must return the row with mail id m1.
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
import ru.pelraro.data.entities.sync.categories.ChangeMailCategorySyncInfo

/**
 * A stored category change of a mail is read back by its id.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SelectChangeMailCategoryInfoCommandTest {

    @Test
    fun syncInfoIsFoundById() {
        val source = AndroidConnectionSource(SQLiteDatabase.create(null))
        val infos: Dao<ChangeMailCategorySyncInfo, Int> = DaoManager.createDao(source, ChangeMailCategorySyncInfo::class.java)
        TableUtils.createTable(source, ChangeMailCategorySyncInfo::class.java)
        // also runs create first, so info.id below is read after the row has been inserted.
        val info = ChangeMailCategorySyncInfo(true, "NEWS", false, "m1", "me@mail.example").also { infos.create(it) }

        val found = SelectChangeMailCategoryInfoCommand(RuntimeEnvironment.getApplication(), info.id).request(infos).item
        // item is cast here because the assert needs the ChangeMailCategorySyncInfo mailId field.
        assertEquals("m1", (found as ChangeMailCategorySyncInfo).mailId)
    }
}
