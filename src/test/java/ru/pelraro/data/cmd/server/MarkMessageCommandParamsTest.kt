package ru.pelraro.data.cmd.server

import android.app.Application
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import ru.pelraro.logic.content.ChangesBitmask
import ru.pelraro.data.entities.MailMessage
import ru.pelraro.logic.cmd.MarkOperation

/**
 * Mark read/unread, flag, pin: the marks made offline are sent from the local change bits
 * of each message; only changed attributes are sent, each as set or unset by the message's current
 * state, grouped by the message's folder.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class MarkMessageCommandParamsTest {

    private fun message(id: String, folder: Long, changes: ChangesBitmask, unread: Boolean, flagged: Boolean, pinned: Boolean) =
        MailMessage().apply {
            setId(id)
            setFolderId(folder)
            setLocalChangesBitmask(changes.getValue())
            setUnread(unread)
            setFlagged(flagged)
            setPinned(pinned)
        }

    @Test
    fun onlyChangedAttributesAreSentPerFolder() {
        val builder = MarkMessageCommand.Params.getBuilder()
        builder.addMessage(message("m1", 0L, ChangesBitmask.Builder().setReadUnreadChanged(true).setPinUnpinChanged(true).build(),
            unread = false, flagged = true, pinned = true))
        builder.addMessage(message("m2", 500L, ChangesBitmask.Builder().setReadUnreadChanged(true).build(),
            unread = false, flagged = false, pinned = false))
        builder.addMessage(message("m3", 0L, ChangesBitmask.Builder().setFlagUnflagChanged(true).build(),
            unread = true, flagged = false, pinned = false))

        assertEquals(
            mapOf(
                MarkOperation.UNREAD_UNSET to mapOf(0L to listOf("m1"), 500L to listOf("m2")),
                MarkOperation.FLAG_UNSET to mapOf(0L to listOf("m3")),
                MarkOperation.PIN_SET to mapOf(0L to listOf("m1"))
            ),
            builder.operations
        )
    }
}
