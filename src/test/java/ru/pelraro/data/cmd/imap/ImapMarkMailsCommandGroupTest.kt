/*
 * Checks that ImapMarkMailsCommandGroup clears the change marker only for messages whose IMAP mark
 * command succeeded. Stub Mark commands return a fixed status. A Group subclass catches the
 * SetMessagesFlagCommand the group adds instead of running it. It also exposes onExecuteCommand,
 * so each result can be fed in by hand.
 */
package ru.pelraro.data.cmd.imap

import java.util.concurrent.Executors
import org.junit.Assert.assertArrayEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import ru.pelraro.data.cmd.database.SetMessagesFlagCommand
import ru.pelraro.data.entities.MailMessage
import ru.pelraro.data.entities.MailboxProfile
import ru.pelraro.logic.content.impl.BaseMailboxContext
import ru.pelraro.mailbox.cmd.Command
import ru.pelraro.mailbox.cmd.CommandExecutor
import ru.pelraro.mailbox.cmd.CommandStatus
import ru.pelraro.mailbox.cmd.ExecutorSelector
import ru.pelraro.mailbox.cmd.SimpleCommandExecutor

/** Pushing local flag changes to an IMAP server: a message the server refused keeps its change marker. */
@RunWith(RobolectricTestRunner::class)
class ImapMarkMailsCommandGroupTest {

    private val selector = object : ExecutorSelector {
        private val executor = SimpleCommandExecutor(Executors.newCachedThreadPool())
        override fun getCommandGroupExecutor(): CommandExecutor = executor
        override fun getSingleCommandExecutor(poolName: String): CommandExecutor = executor
    }

    private class Mark(id: String, private val status: CommandStatus<*>) :
        ImapMarkMailsCommand(MailMessage().apply { setId(id) }, null) {
        override fun onExecute(selector: ExecutorSelector): CommandStatus<*> = status
    }

    private inner class Group : ImapMarkMailsCommandGroup(RuntimeEnvironment.getApplication(), null, false,
        BaseMailboxContext(MailboxProfile("me@mail.example"))) {
        var clear: SetMessagesFlagCommand? = null
        override fun addCommand(command: Command<*, *>) {
            // Every other command still goes to the real group, and clear holds the last
            // SetMessagesFlagCommand added.
            if (command is SetMessagesFlagCommand) clear = command else super.addCommand(command)
        }
        fun run(command: Command<*, *>) = onExecuteCommand(command, selector)
    }

    @Test
    fun failedMessageKeepsItsChangeMarker() {
        val group = Group()
        // The command list is emptied, so the failed mark is the only command registered with the
        // group.
        group.removeAllCommands()
        val failed = Mark("2", CommandStatus.ERROR<Any>())
        group.addCommand(failed)
        // The OK mark for message 1 is fed in without being added, then the failed mark for
        // message 2. The flag command that results must list message 1 only.
        group.run(Mark("1", CommandStatus.OK<Any>()))
        group.run(failed)
        assertArrayEquals(arrayOf("1"), group.clear!!.params.messageIds)
    }
}
