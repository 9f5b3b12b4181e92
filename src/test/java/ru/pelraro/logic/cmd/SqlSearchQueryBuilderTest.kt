/*
 * Creates real ORMLite tables for messages and labels in an in-memory database and stores three
 * messages. It then runs MailboxSearch objects through SqlSearchQueryBuilder as their visitor. The
 * builder's queryBuilder is executed against the stored rows and the matching ids are read back,
 * so the generated WHERE clause is checked against real data.
 */
package ru.pelraro.logic.cmd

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
import org.robolectric.annotation.Config
import ru.pelraro.data.entities.MailMessage
import ru.pelraro.data.entities.MailboxSearch
import ru.pelraro.data.entities.MessageLabel

/**
 * Search mail offline: a search runs over the stored messages as one WHERE built from its
 * criteria; every word must stand as a whole word in the searched field, all criteria must hold, and
 * a search without criteria finds nothing.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SqlSearchQueryBuilderTest {

    /**
     * An in-memory database, new for each test instance, so rows never carry over between tests.
     */
    private val source = AndroidConnectionSource(SQLiteDatabase.create(null))
    private val messages: Dao<MailMessage, Int> = DaoManager.createDao(source, MailMessage::class.java)
    private val labels: Dao<MessageLabel, Any> = DaoManager.createDao(source, MessageLabel::class.java)

    init {
        TableUtils.createTable(source, MailMessage::class.java)
        TableUtils.createTable(source, MessageLabel::class.java)
        // Every message has the same recipient; only id, subject, sender and unread differ.
        fun add(id: String, subject: String, from: String, unread: Boolean) = messages.create(MailMessage().apply {
            setId(id); setSubject(subject); setFrom(from); setTo("me@mail.example"); setUnread(unread)
        })
        add("1", "Your invoice for May", "shop@mail.example", unread = true)
        // "Invoices" does not hold "invoice" as a whole word, so a subject search for invoice
        // passes over this row.
        add("2", "Invoices archive", "shop@mail.example", unread = true)
        add("3", "Your invoice for June", "shop@mail.example", unread = false)
    }

    /**
     * Ids are sorted so the comparison does not depend on the order of the query's rows.
     */
    private fun found(search: MailboxSearch) =
        search.acceptVisitor(SqlSearchQueryBuilder(messages, labels)).queryBuilder.query().map { (it as MailMessage).id }.sorted()

    @Test
    fun wholeWordsAndAllCriteriaMustMatch() {
        // Both words must appear, in any order. Message 2 lacks "invoice" as a whole word and
        // message 3 is already read, which leaves only message 1.
        assertEquals(listOf("1"), found(MailboxSearch.Builder().setSubject("invoice your").setUnread(true).build()))
        // None of the subjects holds "shop", so the text search matches all three messages through
        // their shared sender.
        assertEquals(listOf("1", "2", "3"), found(MailboxSearch.createSearchForText("shop")))
        // A search with no criteria finds nothing.
        assertEquals(emptyList<String>(), found(MailboxSearch.Builder().build()))
    }
}
