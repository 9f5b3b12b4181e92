/*
 * These tests check what ReplyCommandFactory builds for each send strategy. For SEND_NEW and
 * SEND_LATER, createCommand must return a SetReplyFlag whose params target "answered-1" under the
 * mailbox's account. For SAVE_DRAFT it must return null, so no flag is set.
 */
package ru.pelraro.data.transport.send

import android.app.Application
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import ru.pelraro.data.cmd.server.TornadoSendCommand
import ru.pelraro.data.entities.SendMessagePersistParamsImpl
import ru.pelraro.logic.cmd.DelayResolver
import ru.pelraro.logic.cmd.sendmessage.SetReplyFlag
import ru.pelraro.data.entities.MailboxProfile
import ru.pelraro.logic.content.impl.BaseMailboxContext
import ru.pelraro.network.AccountAndIDParams

/** Reply over the Server API: a sent reply marks the answered message, a saved draft doesn't. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ReplyCommandFactoryTest {

    private val context = RuntimeEnvironment.getApplication()
    private val mailbox = BaseMailboxContext(MailboxProfile("me@mail.example"))
    /**
     * The sending-mode message id is the id the factory must carry into the flag command's params.
     */
    private val params = SendMessagePersistParamsImpl().apply { setSendingModeMessageId("answered-1") }

    @Test
    fun sentReplyMarksAnsweredMessageOfThisAccount() {
        for (strategy in listOf(TornadoSendCommand.RequestStrategy.SEND_NEW, TornadoSendCommand.RequestStrategy.SEND_LATER)) {
            // The cast throws if a different command type comes back, which fails the test as
            // well.
            val command = ReplyCommandFactory(strategy, DelayResolver.DEFAULT).createCommand(context, mailbox, params) as SetReplyFlag
            val target = command.params as AccountAndIDParams<*>
            assertEquals("answered-1", target.id)
            assertEquals("me@mail.example", target.account)
        }
    }

    @Test
    fun savedReplyDraftLeavesAnsweredMessageAlone() {
        assertNull(ReplyCommandFactory(TornadoSendCommand.RequestStrategy.SAVE_DRAFT, DelayResolver.DEFAULT)
            .createCommand(context, mailbox, params))
    }
}
