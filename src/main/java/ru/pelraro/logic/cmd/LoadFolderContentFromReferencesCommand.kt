/*
 * Loads a folder's list items from stored references, then loads the folder record to compare its
 * message count with what is on the device. The constructor queues only the reference load. When
 * that load succeeds, onExecuteCommand keeps the items and queues LoadFolder. When the folder load
 * succeeds, it fills in the count, the more-items flag and the list state in the shared `result`
 * object, and publishes that object. If either step fails, no result is set.
 */
package ru.pelraro.logic.cmd

import android.content.Context

import ru.pelraro.data.cmd.database.AccountAndIdParams
import ru.pelraro.data.cmd.database.AsyncDbHandler
import ru.pelraro.data.cmd.database.LoadEntitiesInFolderFromReferencesCommand
import ru.pelraro.data.cmd.database.LoadFolder
import ru.pelraro.data.entities.MailBoxFolder
import ru.pelraro.logic.content.MailItemListState
import ru.pelraro.logic.content.MailListItem
import ru.pelraro.logic.content.MailListItemCountVisitor
import ru.pelraro.mailbox.cmd.Command
import ru.pelraro.mailbox.cmd.CommandGroup
import ru.pelraro.mailbox.cmd.ExecutorSelector

class LoadFolderContentFromReferencesCommand(
        private val context: Context,
        private val accountName: String,
        private val folderId: Long,
        readableOnly: Boolean,
        limit: Int,
        withAttachments: Boolean,
        withPinThread: Boolean) : CommandGroup() {

    /**
     * Filled in over two steps: the items come from the first command, and the counts and state
     * come from the folder load. It is passed to setResult only after the second step.
     */
    private val result = Result()

    data class Result(
            var items: List<MailListItem<*>> = emptyList(),
            var countOnServer: Int = 0,
            var hasMoreItems: Boolean = false,
            var listState: MailItemListState = MailItemListState(false, false, false, false, false))

    init {
        addCommand(LoadEntitiesInFolderFromReferencesCommand(context, LoadEntitiesInFolderFromReferencesCommand.Params(
                accountName, folderId, readableOnly, limit, withAttachments, withPinThread)))
    }

    /**
     * Each item returns a number from the visitor and the numbers are summed, so the total depends
     * on what the visitor reports for each item kind, not on the list size.
     */
    private fun countItems(items: List<MailListItem<*>>): Long {
        val visitor = MailListItemCountVisitor()
        return items.sumBy { it.acceptVisitor(visitor) }.toLong()
    }

    private fun hasUnread(items: List<MailListItem<*>>): Boolean {
        return items.any { item -> item is ReadMarkable && item.isUnread }
    }

    /**
     * If the first command fails, LoadFolder is never queued, so the second branch never runs and
     * no result is published.
     */
    override fun onExecuteCommand(command: Command<*, *>, selector: ExecutorSelector): Any? {
        val result = super.onExecuteCommand(command, selector)

        if (command is LoadEntitiesInFolderFromReferencesCommand && result is AsyncDbHandler.CommonResponse<*, *> && !result.isFailed) {
            // The list is cast without a check; any element type the database command returns is
            // accepted as it is.
            this.result.items = result.list as MutableList<MailListItem<*>>
            addCommand(LoadFolder(context, AccountAndIdParams(folderId, accountName)))
            return result
        }

        if (command is LoadFolder && result is AsyncDbHandler.CommonResponse<*, *> && !result.isFailed) {
            val folder = result.obj as MailBoxFolder

            this.result.countOnServer = folder.messagesCount
            val countOnDevice = countItems(this.result.items)
            // With 50 messages on the server and 20 counted on the device, hasMoreItems is true,
            // so hasItems is also true even when the loaded list is empty.
            this.result.hasMoreItems = this.result.countOnServer > countOnDevice
            val hasItems = this.result.hasMoreItems || this.result.items.isNotEmpty()

            // The positional arguments are: something counted on the device, any items or more to
            // load, any unread item, more on the server, and a non-empty loaded list.
            this.result.listState = MailItemListState(
                    countOnDevice > 0,
                    hasItems,
                    hasUnread(this.result.items),
                    this.result.hasMoreItems,
                    this.result.items.isNotEmpty())
            setResult(this.result)
        }

        return result
    }
}
