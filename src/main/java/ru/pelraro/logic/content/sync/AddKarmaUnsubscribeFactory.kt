/*
 * Creates a pending karma unsubscribe message command from karma parameters, passing the whole
 * parameter object together with the context and mailbox context.
 */
package ru.pelraro.logic.content.sync

import android.content.Context
import ru.pelraro.logic.cmd.karma.KarmaUnsubscribeMessagePendingCmd
import ru.pelraro.logic.content.MailboxContext
import ru.pelraro.mailbox.cmd.Command

class AddKarmaUnsubscribeFactory: AddActionFactory<KarmaParams> {

    override fun createCommand(context: Context, mailboxContext: MailboxContext, params: KarmaParams): Command<*, *> {
        return KarmaUnsubscribeMessagePendingCmd(context, mailboxContext, params)
    }
}
