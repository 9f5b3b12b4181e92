/*
 * Supplies the database load for the messages in one folder, keyed by a Long container id.
 * createCommand wraps the params unchanged in a LoadMails command. getContentTypes reports the
 * message list, message item and folder types, and handleResult keeps the interface's no-op.
 */
package ru.pelraro.logic.repository.strategy.database

import android.content.Context

import ru.pelraro.data.cmd.database.LoadMails
import ru.pelraro.data.entities.MailBoxFolder
import ru.pelraro.data.entities.MailMessage
import ru.pelraro.logic.cmd.LoadMailsParams
import ru.pelraro.mailbox.cmd.Command

class MessagesInFolderDatabaseLoadStrategy(private val context: Context) :
    DatabaseLoadStrategy<Long> {

    override fun createCommand(params: LoadMailsParams<Long>): Command<*, *> {
        return LoadMails(context, params)
    }

    override fun getContentTypes(): Array<String> {
        return arrayOf(
            MailMessage.CONTENT_TYPE,
            MailMessage.CONTENT_ITEM_TYPE,
            MailBoxFolder.CONTENT_TYPE
        )
    }
}
