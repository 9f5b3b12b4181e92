/*
 * Builds the commands for a manual sync by creating a CheckNewCommandBuilder for the same context
 * and mailbox and returning its default check-new commands, so both paths produce the same list.
 */
package ru.pelraro.logic.prefetch

import android.content.Context
import ru.pelraro.logic.content.MailboxContext
import ru.pelraro.mailbox.cmd.Command

class ManualSyncCommandBuilder(private val context: Context, private val mailboxContext: MailboxContext) {
    fun buildCommands(): List<Command<*, *>> {
        return CheckNewCommandBuilder(context, mailboxContext).createCheckNewCommands()
    }
}
