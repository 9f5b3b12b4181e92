package ru.pelraro.imageloader

import android.app.Application
import android.database.MatrixCursor
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * Image cache: a stored entry the server gave no expiry reads back as never expiring, so the
 * cache's lookups (trim and clear commands) don't drop it as expired.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ImageParametersTableTest {

    @Test
    fun rowWithoutExpiryDoesNotReadBackAsExpired() {
        val cursor = MatrixCursor(arrayOf("_id", "cache_type", "account", "size", "avatar_email", "expired_date", "url"))
        cursor.addRow(arrayOf<Any?>("1", "ACCOUNT", "ann@mail.example", 0, null, null, "https://img.example/a.png"))
        cursor.moveToFirst()

        assertFalse(ImageParametersTable.readFromCursor(cursor).isExpired)
    }
}
