/*
 * Checks that UpdateMailMessageFlag sets the flag on a stored mail when its params pass null for
 * the folder state. A mail is created through the app's global DAO. The command then runs on the
 * default executor selector with FLAG_SET for that id, and the response must carry no error while
 * the stored row must be flagged.
 */
package ru.pelraro.data.cmd.database

import java.util.Date
import java.util.concurrent.TimeUnit
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import ru.pelraro.auth.request.AccountInfo
import ru.pelraro.data.dao.GlobalContentDaoProvider
import ru.pelraro.data.entities.MailMessage
import ru.pelraro.logic.cmd.MarkOperation
import ru.pelraro.mailbox.cmd.ExecutorSelectors

/**
 * A mail is flagged in the database when the mark comes with no open folder.
 */
@RunWith(RobolectricTestRunner::class)
class UpdateMailMessageFlagTest {

    @Test
    fun mailIsFlaggedWithoutAFolderState() {
        val app = RuntimeEnvironment.getApplication()
        val mails = GlobalContentDaoProvider.getDao<MailMessage, String>(app, MailMessage::class.java)
        mails.create(MailMessage().apply { id = "m1"; accountName = LOGIN; folderId = 0; date = Date(1) })

        val params = UpdateMailMessageFlag.Params(MarkOperation.FLAG_SET, arrayOf("m1"), AccountInfo(LOGIN), null)
        val response = UpdateMailMessageFlag(app, params).execute(ExecutorSelectors.defaultSelector()).getOrThrow(20, TimeUnit.SECONDS)
        assertNull(response.error)
        // The row is read back by its _id column, and single() also fails the test if the id
        // matches no row or more than one.
        assertTrue(mails.queryForEq("_id", "m1").single().isFlagged)
    }

    private companion object {
        /**
         * Shared by the stored mail and the AccountInfo, so the command works in the same account
         * the mail belongs to.
         */
        const val LOGIN = "me@mail.example"
    }
}
