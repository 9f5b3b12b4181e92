/*
 * Supplies the database load for the thread list of one folder, keyed by a Long folder id.
 * createCommand passes the params unchanged to LoadThreadRepresentations. getContentTypes reports
 * the thread representation list and item types plus folders, and handleResult keeps the
 * interface's no-op.
 */
package ru.pelraro.logic.repository.strategy.database

import android.content.Context

import ru.pelraro.data.cmd.database.LoadThreadRepresentations
import ru.pelraro.data.entities.MailBoxFolder
import ru.pelraro.data.entities.MailThreadRepresentation
import ru.pelraro.logic.cmd.LoadMailsParams
import ru.pelraro.mailbox.cmd.Command

class ThreadsInFolderDatabaseLoadStrategy(private val context: Context) :
    DatabaseLoadStrategy<Long> {

    override fun createCommand(params: LoadMailsParams<Long>): Command<*, *> {
        return LoadThreadRepresentations(context, params)
    }

    override fun getContentTypes(): Array<String> {
        return arrayOf(
            MailThreadRepresentation.CONTENT_TYPE,
            MailThreadRepresentation.CONTENT_ITEM_TYPE,
            MailBoxFolder.CONTENT_TYPE
        )
    }
}
