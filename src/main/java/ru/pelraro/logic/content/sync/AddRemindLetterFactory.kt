/*
 * Reads mail id, snooze date and remove flag through the parameter getters and builds a snooze
 * update command group from them in that order.
 */
package ru.pelraro.logic.content.sync

import android.content.Context
import ru.pelraro.logic.cmd.reminder.UpdateSnoozeCommandGroup
import ru.pelraro.logic.content.MailboxContext
import ru.pelraro.mailbox.cmd.Command

class AddRemindLetterFactory: AddActionFactory<UpdateSnoozeParams> {

    override fun createCommand(context: Context, mailboxContext: MailboxContext, params: UpdateSnoozeParams): Command<*, *> {
        return UpdateSnoozeCommandGroup(context, mailboxContext, params.getMailId(), params.getSnoozeDate(), params.getNeedRemove())
    }
}
