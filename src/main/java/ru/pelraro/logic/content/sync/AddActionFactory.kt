/*
 * Generic contract that turns a context, a mailbox context and typed parameters into a command;
 * each implementation fixes P.
 */
package ru.pelraro.logic.content.sync

import android.content.Context
import ru.pelraro.logic.content.MailboxContext
import ru.pelraro.mailbox.cmd.Command

interface AddActionFactory<P> {

    fun createCommand(context : Context, mailboxContext: MailboxContext, params : P)
            : Command<*, *>
}
