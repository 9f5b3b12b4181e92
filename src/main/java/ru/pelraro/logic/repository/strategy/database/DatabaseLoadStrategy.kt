package ru.pelraro.logic.repository.strategy.database

import ru.pelraro.logic.cmd.LoadMailsParams
import ru.pelraro.mailbox.cmd.Command

/**
 * ID is the containerId type: Long for folders, String for threads, MailboxSearch for search.
 */
interface DatabaseLoadStrategy<ID> {
    fun getContentTypes(): Array<String>

    fun createCommand(params: LoadMailsParams<ID>): Command<*, *>

    // Does nothing unless a strategy needs to post-process the loaded result.
    fun handleResult(params: LoadMailsParams<ID>, result: Any) {
    }
}
