/*
 * Supplies the database load for the messages in one thread, keyed by a String id rather than the
 * Long folder id the folder strategies use. createCommand hands the params unchanged to
 * LoadThreadMessages, and handleResult keeps the interface's no-op.
 */
package ru.pelraro.logic.repository.strategy.database

import android.content.Context

import ru.pelraro.data.cmd.database.LoadThreadMessages
import ru.pelraro.data.entities.MailBoxFolder
import ru.pelraro.data.entities.MailMessage
import ru.pelraro.data.entities.MessageLabel
import ru.pelraro.logic.cmd.LoadMailsParams
import ru.pelraro.mailbox.cmd.Command

class MessagesInThreadDatabaseLoadStrategy(private val context: Context) :
    DatabaseLoadStrategy<String> {

    override fun createCommand(params: LoadMailsParams<String>): Command<*, *> {
        return LoadThreadMessages(context, params)
    }

    /**
     * Same types as the folder message strategy, plus message labels.
     */
    override fun getContentTypes(): Array<String> {
        return arrayOf(
            MailMessage.CONTENT_TYPE,
            MailMessage.CONTENT_ITEM_TYPE,
            MailBoxFolder.CONTENT_TYPE,
            MessageLabel.CONTENT_TYPE
        )
    }
}
