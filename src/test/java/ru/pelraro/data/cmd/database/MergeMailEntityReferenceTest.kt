/*
 * Checks that MergeMailEntityReference logs an insert event for a listed mail even when that mail
 * is already stored. One message is saved through the real content provider and turned into a
 * reference by MailListItemToReferenceVisitor. It is then merged as both the reference list and
 * the mail list. The merge log is walked with a MergeEvent visitor that collects inserted ids, and
 * exactly m1 must be there.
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
import ru.pelraro.data.entities.MailMessage
import ru.pelraro.logic.content.MailEntityReference
import ru.pelraro.logic.content.MailListItemToReferenceVisitor
import java.util.Date

/**
 * List a folder and refresh: a mail that the refreshed list brings into the folder is
 * reported to the sync observers as inserted, also when it is already stored.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class MergeMailEntityReferenceTest {

    private val context = RuntimeEnvironment.getApplication()

    @Test
    fun listedMailAlreadyStoredIsReportedAsInserted() {
        Robolectric.setupContentProvider(MailContentProvider::class.java, MailContentProvider.AUTHORITY)
        val mail = MailMessage().apply {
            setId("m1")
            setAccountName("me@mail.example")
            setFolderId(0)
            setSubject("Hello")
            setFrom("ann@mail.example")
            setDate(Date(1000L))
            setMailPaymentsMeta("")
        }
        GlobalContentDaoProvider.getDao<MailMessage, Any>(context, MailMessage::class.java).create(mail)
        val reference = mail.acceptVisitor(MailListItemToReferenceVisitor(0L)) as MailEntityReference

        val merge = MergeMailEntityReference(context,
            MergeMailEntityReference.Params(listOf(reference), listOf(mail), "me@mail.example", 0L, false, false))
        // request runs on the MailEntityReference DAO, while the mail was created only through the
        // MailMessage DAO, so no reference for it is stored before this merge.
        merge.request(GlobalContentDaoProvider.getDao<MailEntityReference, Any>(context, MailEntityReference::class.java))

        val inserted = mutableListOf<String>()
        // mergeLog is filled by request, so it is read only after the merge has run.
        merge.mergeLog.forEach {
            it.accept(object : MergeEvent.Visitor<MailMessage> {
                // Only inserts are collected and change and delete events are ignored, so a stored
                // mail reported as a change would leave the list empty and fail the assert.
                override fun onItemInserted(item: MailMessage, position: InsertPosition) { inserted += item.id }
                override fun onItemChanged(oldItem: MailMessage, newItem: MailMessage) {}
                override fun onItemDeleted(oldItem: MailMessage) {}
            })
        }
        assertEquals(listOf("m1"), inserted)
    }
}
