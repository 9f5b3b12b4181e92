/*
 * Exercises MailOfflineCache against an in-memory SQLite database wrapped for ORMLite. The
 * controller records handed-on letters, and the mapper maps nothing. The first test saves two
 * online results, checks their rows and the handed-on letters, and expects fetchLetters to empty
 * the table. The second checks that a listener set after another was removed still hears an index
 * event through MSInterop's shared callbacks. OfflineCache's static fields are assigned directly,
 * so they are process-wide state.
 */
package ru.pelraro.search.offlinecache

import android.app.Application
import com.j256.ormlite.dao.DaoManager
import com.j256.ormlite.table.TableUtils
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.sqlite.database.sqlite.SQLiteDatabase
import ru.pelraro.data.sqlitehelper.CustomSqliteConnectionSource
import ru.pelraro.search.metasearch.data.cache.ListenableSearchCache
import ru.pelraro.search.metasearch.data.cache.MailCache
import ru.pelraro.search.metasearch.data.model.MailFiltersData
import ru.pelraro.search.metasearch.data.model.PagingData
import ru.pelraro.search.metasearch.data.model.SearchResult
import ru.pelraro.search.offline.MailOfflineCacheDelegateImpl
import ru.pelraro.search.offline.configurator.MailController
import ru.pelraro.search.offline.configurator.MailMessageMapper
import ru.pelraro.search.offline.data.QueryFilter
import ru.pelraro.search.offlinesearch.EventData
import ru.pelraro.search.offlinesearch.EventType
import ru.pelraro.search.offlinesearch.MSInterop
import ru.pelraro.util.log.EmptyLogger

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class MailOfflineCacheTest {

    private fun letter(id: String) = SearchResult.MailLetter(
        id = id, folderId = 0, folderName = "Inbox", subject = "s", date = 1L, sendDate = 1L, snoozeDate = 0L,
        snippet = "", priority = 0, threadId = null, attachmentCount = 0, category = null, isUnread = false,
        isFlagged = false, isReplied = false, isForwarded = false, hasAttachments = false, isNewsletter = false,
        mailPaymentsMeta = null, isBimiMessage = false, isBimiImportantMessage = false, isOfficial = false,
        isOfficialNewsletter = false, isPinned = false, rfcFrom = emptyList(), rfcTo = emptyList()
    )

    // The app's MailController is not in the build: this one records what the cache hands on.
    private val handedOn = mutableListOf<Any>()
    /**
     * syncLocalChanges does nothing. saveMessages appends whatever the cache passes, which the
     * first test compares with the saved letters.
     */
    private val controller = object : MailController {
        override suspend fun syncLocalChanges() = Unit
        override suspend fun saveMessages(messageDtos: List<Any>) { handedOn.addAll(messageDtos) }
    }
    /**
     * mapToLetter always returns null and mapFilters returns an empty list, so neither test
     * depends on field mapping.
     */
    private val mapper = object : MailMessageMapper {
        override fun mapToLetter(fieldValues: Map<String, Any>) = null
        override fun mapFilters(mailFiltersData: MailFiltersData): List<QueryFilter> = emptyList()
    }

    // OfflineCache.initialize does the same minus MSInterop.init, the native search engine.
    @Test
    fun onlineResultsAreStoredPerQueryAndHandedOnUntilFetchLettersClearsThem() = runBlocking {
        // create(null) gives an in-memory database that is discarded on close.
        val platformDb = android.database.sqlite.SQLiteDatabase.create(null)
        // The same platform database is wrapped for ORMLite and kept for raw queries, so both see
        // one set of tables.
        val source = CustomSqliteConnectionSource(SQLiteDatabase(platformDb))
        // The table has to exist before the interactor and DAO use it.
        TableUtils.createTableIfNotExists(source, OnlineResultEntity::class.java)
        // The same "mail" name is given to the interactor and is expected in the entity column.
        OfflineCache.mailEntityName = "mail"
        OfflineCache.onlineResultInteractor =
            OnlineResultInteractor(source, DaoManager.createDao(source, OnlineResultEntity::class.java), "mail")
        val cache = MailOfflineCache(MailOfflineCacheDelegateImpl(mapper, controller, EmptyLogger()))
        // A function rather than one cursor, so each check reads the table afresh. The columns are
        // selected in the order the assertion indexes them.
        val rows = { platformDb.rawQuery("SELECT query, id, entity FROM search_online_result ORDER BY id", null) }

        // The key's first value, "bob", is what the rows are expected to store as their query.
        cache.save(MailCache.MailCacheKey("bob", PagingData(0, 20), null, "date"), listOf(letter("7"), letter("9")))

        rows().use {
            assertEquals(2, it.count)
            it.moveToFirst()
            // The first row by id belongs to letter 7 and carries the query and entity name.
            assertEquals(listOf("bob", "7", "mail"), (0..2).map { i -> it.getString(i) })
        }
        // The controller receives the saved letters in the order they were saved.
        assertEquals(listOf(letter("7"), letter("9")), handedOn)
        // fetchLetters is expected to delete the stored online results.
        cache.fetchLetters()
        rows().use { assertEquals(0, it.count) }
        // Closing the connection drops the in-memory database.
        platformDb.close()
    }

    // A second search screen sets its listener on the same cache after the first one removed its own.
    @Test
    fun aListenerSetAgainAfterRemovalHearsOfIndexChanges() {
        val cache = MailOfflineCache(MailOfflineCacheDelegateImpl(mapper, controller, EmptyLogger()))
        val changed = CountDownLatch(1)
        // A snapshot of the callbacks already present, so the event below goes only to those this
        // test added.
        val before = MSInterop.callbacks.toList()
        cache.setCacheChangedListener(object : ListenableSearchCache.OnCacheChangedListener {
            override suspend fun onCacheChanged() = Unit
        })
        // Removing and then setting a listener again is the case under test.
        cache.removeListener()
        cache.setCacheChangedListener(object : ListenableSearchCache.OnCacheChangedListener {
            override suspend fun onCacheChanged() = changed.countDown()
        })
        (MSInterop.callbacks - before.toSet()).forEach { it(EventData("mails", "7", EventType.CREATE)) }
        // Waits up to five seconds in case the suspend listener is called off this thread.
        assertTrue(changed.await(5, TimeUnit.SECONDS))
        // Unregisters the second listener so it does not stay on the shared cache.
        cache.removeListener()
    }
}
