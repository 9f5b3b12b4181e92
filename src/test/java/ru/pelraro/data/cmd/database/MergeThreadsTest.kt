/*
 * Checks that MergeThreads stores a thread with its folder representation, and that merging the
 * same thread again updates that row instead of adding one. The helper builds thread t1 with one
 * representation in folder 0, whose subject and last message id depend on the count. After two
 * merges, a raw join of the thread and representation tables must return one row holding the
 * second load's values.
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
import ru.pelraro.data.entities.MailThread
import ru.pelraro.data.entities.MailThreadRepresentation

/**
 * Conversation threads: a loaded chunk of threads is stored with its folder representation,
 * and a later load of the same thread updates it instead of adding another.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class MergeThreadsTest {

    private val context = RuntimeEnvironment.getApplication()

    private fun thread(subject: String, count: Int): MailThread = MailThread().apply {
        // this is kept in a local so the nested representation can point back to its thread, since
        // inside the inner apply this is the representation.
        val thread = this
        setId("t1")
        setAccountName("me@mail.example")
        setStatementStatusesMeta("")
        setMessagesCount(count)
        setMailThreadRepresentations(listOf(MailThreadRepresentation().apply {
            setFolderId(0)
            // The last message id follows the count: count 2 gives m2 and count 3 gives m3, so the
            // final row shows which load was kept.
            setLastMessageId("m$count")
            setSubject(subject)
            setMessagesCount(count)
            setMailPaymentsMeta("")
            setMailThread(thread)
        }))
    }

    private fun merge(thread: MailThread) =
        MergeThreads(context, MergeThreads.Params(listOf(thread), 0L, "me@mail.example", false, false, false))
            .request(GlobalContentDaoProvider.getDao<MailThread, Any>(context, MailThread::class.java))

    @Test
    fun storesThreadWithFolderRepresentationAndUpdatesItOnReload() {
        Robolectric.setupContentProvider(MailContentProvider::class.java, MailContentProvider.AUTHORITY)
        val db = OrmContentProvider.getDataBaseHelper(context, MailContentProvider.AUTHORITY).writableDatabase

        merge(thread("Plan", 2))
        merge(thread("Re: Plan", 3))

        // The join keeps only representations linked to a stored thread, so a representation saved
        // without that link would drop out and make the count 0.
        db.rawQuery("SELECT t._id, t.account, r.folder_id, r.subject, r.last FROM mail_thread t " +
            "JOIN mail_thread_representation r ON r.mail_thread = t.id", null).use {
            assertEquals(1, it.count)
            it.moveToFirst()
            // All five columns are read as strings, so folder id 0 is compared as "0".
            assertEquals(listOf("t1", "me@mail.example", "0", "Re: Plan", "m3"), (0..4).map { i -> it.getString(i) })
        }
    }
}
