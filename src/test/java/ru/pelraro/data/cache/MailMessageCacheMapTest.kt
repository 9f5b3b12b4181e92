/*
 * Checks that clearing a MailMessageCacheMap empties its folder index as well as its entries. One
 * message in folder 5 is stored under generated id 1 and also indexed. After clear runs, a query
 * on folder 5 must return an empty list.
 */
package ru.pelraro.data.cache

import android.app.Application
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import ru.pelraro.data.entities.MailMessage
import ru.pelraro.logic.content.impl.BaseMailboxContext

/**
 * Message cache: after an account reset clears it, folder queries find none of the old messages.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class MailMessageCacheMapTest {

    @Test
    fun clearEmptiesFolderIndex() {
        val cache = MailMessageCacheMap(BaseMailboxContext(null), null, null)
        val message = MailMessage().apply { setGeneratedId(1); id = "m1"; accountName = "me@mail.example"; folderId = 5 }
        cache.putInternal(1, message)
        // The index is filled in a step apart from the entry, so clear has to reset both before
        // the folder query comes back empty.
        cache.indexHolder.put(message)

        cache.clear()

        val query = IndexQuery.Builder().and(CacheIndexField.FOLDER, 5L).build()
        assertEquals(emptyList<MailMessage>(), cache.query(query))
    }
}
