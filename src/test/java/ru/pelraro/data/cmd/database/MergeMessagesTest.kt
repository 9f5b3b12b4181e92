/*
 * Checks that MergeMessages stores a page of inbox mails, and that a second, overlapping page adds
 * the new mail and rewrites the changed one. Both merges go through the app's real content
 * provider database, with load parameters whose profile manager calls every login active. The
 * stored rows are then read back by raw SQL.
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
import ru.pelraro.auth.ActiveProfileManager
import ru.pelraro.data.dao.GlobalContentDaoProvider
import ru.pelraro.data.dao.MailContentProvider
import ru.pelraro.data.dao.OrmContentProvider
import ru.pelraro.data.entities.MailMessage
import ru.pelraro.data.entities.MailboxProfile
import ru.pelraro.logic.cmd.LoadMailsParams
import ru.pelraro.logic.content.impl.BaseMailboxContext
import java.util.Date

/**
 * List a folder and refresh: a loaded page of the inbox is stored, and a refresh that
 * brings a new mail on top adds it and updates the mails already there.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class MergeMessagesTest {

    private val context = RuntimeEnvironment.getApplication()
    private val account = "me@mail.example"
    /**
     * The ActiveProfileManager stub answers true for any login, so the merge never treats the
     * account as inactive.
     */
    private val loadParams = LoadMailsParams<Long>(BaseMailboxContext(MailboxProfile(account)),
        object : ActiveProfileManager { override fun isProfileActive(login: String) = true }, 0L, 0, 20)

    private fun mail(id: String, subject: String) = MailMessage().apply {
        setId(id)
        setAccountName(account)
        setFolderId(0)
        setSubject(subject)
        setFrom("ann@mail.example")
        // The date comes from the id's last character: m1 gives '1'.code = 49, so 49000 ms, m2
        // gives 50000 and m3 gives 51000, which makes a higher id the newer mail.
        setDate(Date(id.last().code * 1000L))
        setMailPaymentsMeta("")
    }

    private fun merge(vararg mails: MailMessage) =
        MergeMessages(context, MergeMailItems.Params(mails.toList(), loadParams, false, false))
            .request(GlobalContentDaoProvider.getDao<MailMessage, Any>(context, MailMessage::class.java))

    @Test
    fun refreshAddsNewMailOnTopAndUpdatesStoredOnes() {
        Robolectric.setupContentProvider(MailContentProvider::class.java, MailContentProvider.AUTHORITY)
        val db = OrmContentProvider.getDataBaseHelper(context, MailContentProvider.AUTHORITY).writableDatabase

        merge(mail("m2", "second"), mail("m1", "first"))
        // The second page lists m3 first, and with the latest date it is the new mail on top. m2
        // comes with a changed subject and m1 is unchanged.
        merge(mail("m3", "third"), mail("m2", "second, edited"), mail("m1", "first"))

        // The _id column holds the message id here, so sorting by it gives m1, m2, m3 whatever
        // order the rows were written in.
        db.rawQuery("SELECT _id, theme FROM mail_message WHERE account = ? AND mFolder = 0 ORDER BY _id", arrayOf(account)).use {
            val rows = generateSequence { if (it.moveToNext()) it.getString(0) to it.getString(1) else null }.toList()
            assertEquals(listOf("m1" to "first", "m2" to "second, edited", "m3" to "third"), rows)
        }
    }
}
