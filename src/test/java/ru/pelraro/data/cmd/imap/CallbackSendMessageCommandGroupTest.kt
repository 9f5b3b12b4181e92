/*
 * Checks that a CallbackSendMessageCommandGroup ends with an error when its first step returns OK
 * and the next step returns ERROR. A subclass swaps the send chain for stub Step commands,
 * registered as the first factory, a result factory and a last factory that gives null. The group
 * runs on a selector whose executors all share one cached thread pool.
 */
package ru.pelraro.data.cmd.imap

import android.app.Application
import android.content.Context
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import ru.pelraro.mailbox.cmd.Command
import ru.pelraro.mailbox.cmd.CommandExecutor
import ru.pelraro.mailbox.cmd.CommandStatus
import ru.pelraro.mailbox.cmd.ExecutorSelector
import ru.pelraro.mailbox.cmd.SimpleCommandExecutor

/** Write and send on an IMAP account: a step that fails after an OK step fails the send. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class CallbackSendMessageCommandGroupTest {

    /**
     * The group and every single command run on the same executor, and the pool name passed in is
     * ignored.
     */
    private val selector = object : ExecutorSelector {
        private val executor = SimpleCommandExecutor(Executors.newCachedThreadPool())
        override fun getCommandGroupExecutor(): CommandExecutor = executor
        override fun getSingleCommandExecutor(poolName: String): CommandExecutor = executor
    }

    /**
     * Step does no work and returns the status it was built with, so the test sets each step's
     * outcome.
     */
    private class Step(private val status: CommandStatus<*>) : Command<Unit, CommandStatus<*>>(Unit) {
        override fun selectCodeExecutor(selector: ExecutorSelector): CommandExecutor =
            selector.getSingleCommandExecutor("TEST")

        override fun onExecute(selector: ExecutorSelector): CommandStatus<*> = status
    }

    private class FormThenFailedSend(context: Context) : CallbackSendMessageCommandGroup(context, null, 0L, null) {
        init {
            // Chain order: the OK step runs first, the ERROR step runs on its result, and the last
            // factory gives no command, so the ERROR must become the group's result.
            registerFirstFactory { Step(CommandStatus.OK<Any>()) }
                .onResultRegisterFactory { Step(CommandStatus.ERROR<Any>()) }
                .onResultRegisterLastFactory { null }
        }
    }

    @Test
    fun failedSendAfterFormedMessageIsTheResult() {
        val result = FormThenFailedSend(RuntimeEnvironment.getApplication())
            .execute(selector).getOrThrow(10, TimeUnit.SECONDS)
        assertTrue(result is CommandStatus.ERROR<*>)
    }
}
