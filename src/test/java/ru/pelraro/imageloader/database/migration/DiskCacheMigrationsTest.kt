package ru.pelraro.imageloader.database.migration

import android.app.Application
import java.io.File
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.sqlite.database.sqlite.SQLiteDatabase

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class DiskCacheMigrationsTest {

    private val context: Application = RuntimeEnvironment.getApplication()
    /**
     * Created with a null path, the database lives in memory, so nothing carries over to another
     * test instance.
     */
    private val platformDb = android.database.sqlite.SQLiteDatabase.create(null)
    private val db = SQLiteDatabase(platformDb)

    /**
     * Closes only the shared database; the extra connection made in the first test is closed
     * inside that test.
     */
    @After
    fun close() = platformDb.close()

    // Queries of their own text: a statement the migration ran is cached with the old columns.
    private fun columns(db: SQLiteDatabase): List<String> =
        db.rawQuery("PRAGMA table_info(image_parameters)", null).use { c -> generateSequence { if (c.moveToNext()) c.getString(1) else null }.toList() }

    /**
     * count(*) returns one row with one column, so the cursor is moved to its first row and column
     * 0 is read.
     */
    private fun rows(db: SQLiteDatabase): Int =
        db.rawQuery("SELECT count(*) FROM image_parameters", null).use { it.moveToFirst(); it.getInt(0) }

    @Test
    fun version6RowsSurviveOnlyWhenEveryRequiredColumnIsThere() {
        // The full version 6 layout has ten columns; the migration keeps rows only when all of
        // them are present.
        val full = "CREATE TABLE image_parameters (_id TEXT PRIMARY KEY, account TEXT, size INTEGER, _data TEXT, " +
            "avatar_email TEXT, avatar_name TEXT, expired_date INTEGER, is_local_avatar INTEGER, etag VARCHAR, max_age INTEGER)"
        db.execSQL(full)
        db.execSQL("INSERT INTO image_parameters (_id, account) VALUES ('1', 'a@x.ru')")
        DiskMigrationFrom6To7(context).migrate(db)
        // Every column is present, so the one inserted row survives the migration.
        assertEquals(1, rows(db))

        // its own connection: the migration's query on db is cached with the full table's columns
        val partialDb = android.database.sqlite.SQLiteDatabase.create(null)
        val partial = SQLiteDatabase(partialDb)
        partial.execSQL("CREATE TABLE image_parameters (_id TEXT PRIMARY KEY, account TEXT)")
        partial.execSQL("INSERT INTO image_parameters (_id, account) VALUES ('1', 'a@x.ru')")
        DiskMigrationFrom6To7(context).migrate(partial)
        // With only two of the columns the row is dropped, and the table is left with the ten
        // columns checked next.
        assertEquals(0, rows(partial))
        assertEquals(10, columns(partial).size)
        partialDb.close()
    }

    @Test
    fun chainFrom7EndsWithTheCurrentSchemaAndNoCachedFiles() {
        // A version 7 table with one row, plus a file written to the cache directory before the
        // chain runs.
        db.execSQL("CREATE TABLE image_parameters (_id TEXT PRIMARY KEY, account TEXT, is_local_avatar INTEGER)")
        db.execSQL("INSERT INTO image_parameters (_id, account) VALUES ('1', 'a@x.ru')")
        val cached = File(context.cacheDir, "avatar_1").apply { writeText("png") }

        DiskMigrationFrom7To8(context).migrate(db)
        DiskMigrationFrom8To9(context).migrate(db)
        DiskMigrationFrom9To10(context).migrate(db)

        // The chain ends with these seven columns in this order, the same columns the cache's
        // cursor reading uses.
        assertEquals(listOf("_id", "cache_type", "account", "size", "avatar_email", "expired_date", "url"), columns(db))
        assertEquals(0, rows(db))
        // The file written before the chain no longer exists after it, just as the row count is
        // zero.
        assertFalse(cached.exists())
    }
}
