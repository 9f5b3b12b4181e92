/*
 * Checks that clearing a MailThreadRepresentationCache drops both its entries and its folder
 * index. One representation in folder 5 is stored under generated id 1 and indexed through the
 * index holder, and then clear runs. Afterwards the size must be 0 and a folder-5 query must
 * return an empty list.
 */
package ru.pelraro.data.cache

import android.app.Application
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import ru.pelraro.data.entities.MailThread
import ru.pelraro.data.entities.MailThreadRepresentation

/**
 * Thread cache: after an account reset clears it, folder queries find none of the old threads.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class MailThreadRepresentationCacheTest {

    @Test
    fun clearEmptiesFolderIndex() {
        val cache = MailThreadRepresentationCache(null, null)
        val thread = MailThreadRepresentation().apply {
            setGeneratedId(1)
            setFolderId(5)
            setLastMessageId("m1")
            setMailThread(MailThread().apply { setId("t1"); setAccountName("me@mail.example") })
        }
        cache.putInternal(1, thread)
        cache.indexHolder.put(thread)

        cache.clear()

        val query = IndexQuery.Builder().and(CacheIndexField.FOLDER, 5L).build()
        // Size and query are checked apart: size covers the entries keyed by id, and the query
        // covers the folder index, so either one left filled fails the test.
        assertEquals(0, cache.size())
        assertEquals(emptyList<MailThreadRepresentation>(), cache.query(query))
    }
}
