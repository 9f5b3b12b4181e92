/*
 * Loads a page of folder contents through LoadEntitiesCountInFolderCommand, keyed by a Long folder
 * id. createCommand decides for each folder whether attachment preview info is requested. It uses
 * the attachment preview configuration read at construction and copies account, offset and limit
 * from the params.
 */
package ru.pelraro.logic.repository.strategy.database

import android.content.Context

import ru.pelraro.config.ConfigurationRepository
import ru.pelraro.data.cmd.database.LoadEntitiesCountInFolderCommand
import ru.pelraro.data.entities.MailBoxFolder
import ru.pelraro.data.entities.MailMessage
import ru.pelraro.data.entities.MailMessageContent
import ru.pelraro.data.entities.MailThreadRepresentation
import ru.pelraro.data.entities.MessageLabel
import ru.pelraro.data.entities.MetaThread
import ru.pelraro.data.entities.ThreadLabel
import ru.pelraro.logic.cmd.LoadMailsParams
import ru.pelraro.mailbox.cmd.Command

class ReferenceDatabaseLoadStrategy(private val context: Context) : DatabaseLoadStrategy<Long> {

    /**
     * Fetched once, when the strategy is built, and reused by every createCommand call.
     */
    private val attachPreviewsConfig =
        ConfigurationRepository.from(context).configuration.mailsListAttachPreviewsConfig

    override fun createCommand(params: LoadMailsParams<Long>): Command<*, *> {
        // Attachment info is requested only for folders the config enables, checked against
        // params.containerId.
        val isAttachInfoNeeded = attachPreviewsConfig.isEnabledForFolder(params.containerId)
        // Arguments are positional: account, folder id, a fixed false, offset, limit, then the
        // attachment flag.
        return LoadEntitiesCountInFolderCommand(
            context,
            LoadEntitiesCountInFolderCommand.Params(
                params.account,
                params.containerId,
                false,
                params.offset,
                params.limit,
                isAttachInfoNeeded
            )
        )
    }

    /**
     * The broadest set among these strategies: folders, messages, thread representations, meta
     * threads, message content and both label types.
     */
    override fun getContentTypes(): Array<String> {
        return arrayOf(
            MailBoxFolder.CONTENT_TYPE,
            MailMessage.CONTENT_TYPE,
            MailMessage.CONTENT_ITEM_TYPE,
            MailThreadRepresentation.CONTENT_TYPE,
            MailThreadRepresentation.CONTENT_ITEM_TYPE,
            MetaThread.CONTENT_TYPE,
            MetaThread.CONTENT_ITEM_TYPE,
            MailMessageContent.CONTENT_TYPE,
            MailMessageContent.CONTENT_ITEM_TYPE,
            MessageLabel.CONTENT_TYPE,
            ThreadLabel.CONTENT_TYPE,
        )
    }
}
