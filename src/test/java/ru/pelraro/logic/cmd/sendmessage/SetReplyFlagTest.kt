/*
 * Seeds the mail database with raw SQL: message m1 in folder 0 pointing at thread "t1", that
 * thread with row id 7, and two representation rows of thread 7, one in folder 0 and one in folder
 * 950. Running the command's request on the message DAO must mark m1 as replied. It must set
 * is_reply only on the representation in folder 0, the message's mFolder, and leave the one in
 * folder 950 at 0.
 */
package ru.pelraro.logic.cmd.sendmessage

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
import ru.pelraro.data.entities.MailMessage
import ru.pelraro.network.AccountAndIDParams

/**
 * Reply: after a reply is sent, the answered message and its thread rows in that folder
 * are flagged as replied in the mail database.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SetReplyFlagTest {

    @Test
    fun flagsAnsweredMessageAndItsThreadRowsInItsFolder() {
        val context = RuntimeEnvironment.getApplication()
        // Registers the mail content provider under its authority before the database is opened
        // through that same authority.
        Robolectric.setupContentProvider(MailContentProvider::class.java, MailContentProvider.AUTHORITY)
        val db = OrmContentProvider.getDataBaseHelper(context, MailContentProvider.AUTHORITY).writableDatabase
        // mail_thread_id 't1' matches the thread's string _id below, and mFolder 0 matches the
        // first representation row.
        db.execSQL("INSERT INTO mail_message (_id, account, mFolder, mail_thread_id, meta_mail_payments, is_pinned, attachments_count) VALUES ('m1', 'me@mail.example', 0, 't1', '', 0, 0)")
        // Representation rows refer to the thread by this integer id 7, while the message refers
        // to it by its string _id.
        db.execSQL("INSERT INTO mail_thread (id, _id, account, meta_statement_statuses) VALUES (7, 't1', 'me@mail.example', '')")
        db.execSQL("INSERT INTO mail_thread_representation (mail_thread, folder_id, meta_mail_payments, attachments_count) VALUES (7, 0, '', 0)")
        // The same thread shown in another folder; this row must stay unflagged.
        db.execSQL("INSERT INTO mail_thread_representation (mail_thread, folder_id, meta_mail_payments, attachments_count) VALUES (7, 950, '', 0)")

        val dao = GlobalContentDaoProvider.getDao<MailMessage, Any>(context, MailMessage::class.java)
        // The request runs straight on the DAO, with no executor and no waiting.
        SetReplyFlag(context, AccountAndIDParams("m1", "me@mail.example")).request(dao)

        db.rawQuery("SELECT is_replied FROM mail_message WHERE _id = 'm1'", null).use {
            it.moveToFirst(); assertEquals(1, it.getInt(0))
        }
        db.rawQuery("SELECT folder_id, is_reply FROM mail_thread_representation ORDER BY folder_id", null).use {
            // Reads every row as a (folder_id, is_reply) pair until the cursor runs out. ORDER BY
            // folder_id puts folder 0 first, matching the expected list.
            val rows = generateSequence { if (it.moveToNext()) it.getLong(0) to it.getInt(1) else null }.toList()
            assertEquals(listOf(0L to 1, 950L to 0), rows)
        }
    }
}
