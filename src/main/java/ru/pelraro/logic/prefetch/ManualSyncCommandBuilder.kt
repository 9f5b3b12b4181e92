package ru.pelraro.logic.prefetch

import android.content.Context
import ru.pelraro.logic.content.MailboxContext

class ManualSyncCommandBuilder(private val context: Context, private val mailboxContext: MailboxContext) {
    /**
     * Manual sync produces exactly the check-new commands, including their BACKGROUND request
     * initiator.
     */
    fun buildCommands(): List<Any> {
        return CheckNewCommandBuilder(context, mailboxContext).createCheckNewCommands()
    }
}
