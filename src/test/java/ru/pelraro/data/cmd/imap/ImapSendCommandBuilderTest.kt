/*
 * Checks that ImapSendCommandBuilder builds no command group for three kinds of send on an IMAP
 * account: a scheduled new mail, a redirect and a send with no reason. Each case fills only login,
 * type and reason in SendMessagePersistParamsImpl and compares the class of the built group, which
 * must be null.
 */
package ru.pelraro.data.cmd.imap

import android.app.Application
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import ru.pelraro.data.entities.SendMessagePersistParamsImpl
import ru.pelraro.logic.cmd.sendmessage.SendMessageReason
import ru.pelraro.logic.cmd.sendmessage.SendMessageType
import ru.pelraro.data.entities.MailboxProfile
import ru.pelraro.logic.content.impl.BaseMailboxContext

/**
 * On an IMAP account: sends with no IMAP chain (scheduled, redirect, no reason) get none.
 * The chains themselves resolve credentials through MailApplication on creation, which is kept out.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ImapSendCommandBuilderTest {

    private val context = RuntimeEnvironment.getApplication()
    private val mailbox = BaseMailboxContext(MailboxProfile("me@mail.example"))

    /**
     * Only the class of the result is returned, and the ?. operator turns a missing group into
     * null, which is what each assert expects.
     */
    private fun build(type: SendMessageType, reason: SendMessageReason?) =
        ImapSendCommandBuilder().buildCommandGroup(context, mailbox, SendMessagePersistParamsImpl().apply {
            setLogin("me@mail.example")
            setSendMessageType(type)
            setSendMessageReason(reason)
        }, null)?.javaClass

    @Test
    fun scheduledRedirectAndReasonlessSendsHaveNoImapCommand() {
        assertNull(build(SendMessageType.NEW_MAIL, SendMessageReason.SCHEDULE))
        // Reason NEW_MAIL does not help here: with type REDIRECT the builder still returns no
        // group.
        assertNull(build(SendMessageType.REDIRECT, SendMessageReason.NEW_MAIL))
        assertNull(build(SendMessageType.NEW_MAIL, null))
    }
}
