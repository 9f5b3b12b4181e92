/*
 * Runs the SyncMailItemsCommand flow for one mailbox, with CheckNewStub as its check-new step. The
 * params are built from the mailbox context and the CommonDataManager taken from the context, with
 * null and zeros for the remaining arguments.
 */
package ru.pelraro.logic.cmd

import android.content.Context

import ru.pelraro.data.cmd.server.RequestInitiator
import ru.pelraro.logic.content.MailListItem
import ru.pelraro.logic.content.MailboxContext
import ru.pelraro.logic.content.impl.CommonDataManager

class SyncLocalChangesCommand(
    context: Context,
    private val mailboxContext: MailboxContext,
    requestInitiator: RequestInitiator
) : SyncMailItemsCommand<MailListItem<String>, Long, MailListItem<String>>
(context, LoadMailsParams<Long>(mailboxContext, CommonDataManager.from(context), null, 0, 0), requestInitiator) {

    override fun createCheckNew(
        context: Context,
        params: LoadMailsParams<Long>,
        requestInitiator: RequestInitiator
    ): CheckNewBase<MailListItem<String>, Long, MailListItem<String>> {
        // The same params and initiator given to this command are handed to the stub.
        return CheckNewStub(context, params, requestInitiator)
    }

    /**
     * The copy is rebuilt from the same context, mailbox context and initiator, so it gets freshly
     * built params.
     */
    override fun copy(): SyncMailItemsCommand<MailListItem<String>, Long, MailListItem<String>> {
        return SyncLocalChangesCommand(context, mailboxContext, initiator)
    }

}
