/*
 * Merges the email addresses found by two address-book commands, one over threads and one over
 * mails, into a single response. onExecute runs the threads command and then the mails command,
 * each to completion through the same selector. Both result sets go into one LinkedHashSet, so
 * each address appears once, in first-seen order.
 */
package ru.pelraro.data.cmd.database

import ru.pelraro.data.entities.MailMessage
import ru.pelraro.mailbox.cmd.Command
import ru.pelraro.mailbox.cmd.CommandExecutor
import ru.pelraro.mailbox.cmd.ExecutionResult
import ru.pelraro.mailbox.cmd.ExecutorSelector

class GetEmailsInAddressbookComposite(params: Params) : Command<GetEmailsInAddressbookComposite.Params, AsyncDbHandler.CommonResponse<MailMessage, Int>>(params) {

    override fun onExecute(selector: ExecutorSelector): AsyncDbHandler.CommonResponse<MailMessage, Int> {
        val threadsCmd = params.threadsCommand
        val mailsCmd = params.mailsCommand
        val emails: MutableSet<String> = LinkedHashSet()
        // A null command, a failed execution or a non-success response adds nothing. The other
        // command's addresses are still returned, and with both missing the response holds an
        // empty set.
        val threadsResult = threadsCmd?.execute(selector)?.obtainResult()
        if (threadsResult is ExecutionResult.Success<*>) {
            val res = threadsResult.value as? AsyncDbHandler.CommonResponse<*, *>
            if (res != null && res.isSuccess) {
                @Suppress("UNCHECKED_CAST")
                emails.addAll(res.obj as Set<String>)
            }
        }
        val mailsResult = mailsCmd?.execute(selector)?.obtainResult()
        if (mailsResult is ExecutionResult.Success<*>) {
            val res = mailsResult.value as? AsyncDbHandler.CommonResponse<*, *>
            if (res != null && res.isSuccess) {
                @Suppress("UNCHECKED_CAST")
                emails.addAll(res.obj as Set<String>)
            }
        }
        return AsyncDbHandler.CommonResponse(emails)
    }

    /**
     * Runs as a group: its two queries take the single DATABASE thread, which this command would
     * hold while it waits for them.
     */
    override fun selectCodeExecutor(selector: ExecutorSelector): CommandExecutor {
        return selector.getCommandGroupExecutor()
    }

    data class Params(val threadsCommand: GetEmailsInAddressbookBase<*>?,
                      val mailsCommand: GetEmailsInAddressbookBase<*>?)
}
