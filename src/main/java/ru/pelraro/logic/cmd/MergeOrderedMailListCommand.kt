/*
 * Stores a page of list items as ordered references for a folder, optionally clearing the folder's
 * existing message or thread references first, and then reloads the account's folders. The
 * constructor either queues a removal, after whose success enqueueMerge runs, or queues the merge
 * at once. When the merge succeeds, onExecuteCommand publishes a fixed merge result carrying the
 * merge log and queues LoadFolders, whose list ends up in `folders`. The whole group runs while
 * the shared original cache is locked.
 */
package ru.pelraro.logic.cmd

import android.content.Context

import ru.pelraro.data.cmd.database.AsyncDbHandler
import ru.pelraro.data.cmd.database.LoadFolders
import ru.pelraro.data.cmd.database.MergeMailEntityReference
import ru.pelraro.data.cmd.database.MergeMailItems
import ru.pelraro.data.cmd.database.RemoveReferencesCmd
import ru.pelraro.data.entities.MailBoxFolder
import ru.pelraro.logic.content.MailEntityContainerType
import ru.pelraro.logic.content.MailEntityReference
import ru.pelraro.logic.content.MailEntityType
import ru.pelraro.logic.content.MailListItem
import ru.pelraro.logic.content.MailListItemToReferenceVisitor
import ru.pelraro.logic.content.impl.CommonDataManager
import ru.pelraro.mailbox.cmd.Command
import ru.pelraro.mailbox.cmd.CommandGroup
import ru.pelraro.mailbox.cmd.ExecutorSelector
import ru.pelraro.util.log.Log

class MergeOrderedMailListCommand(
        private val context: Context,
        private val params: Params,
        withClearMessages: Boolean,
        withClearThreads: Boolean) : CommandGroup() {

    companion object {
        private val LOG = Log.getLog("MergeOrderedMailListCommand")
    }

    data class Params(
            val entities: List<MailListItem<*>>,
            val account: String,
            val folderId: Long,
            val currentOffset: Int,
            val limit: Int)

    /**
     * Stays empty unless LoadFolders runs and succeeds; it can be read after execution.
     */
    var folders: List<MailBoxFolder> = emptyList()
        private set

    init {
        // This local `params` shadows the constructor property only inside init. If both flags are
        // set, message references are cleared and thread references are not.
        val params = when {
            withClearMessages -> RemoveReferencesCmd.Params(
                    account = params.account,
                    containerId = params.folderId,
                    containerType = MailEntityContainerType.FOLDER,
                    entityType = MailEntityType.MESSAGE)
            withClearThreads -> RemoveReferencesCmd.Params(
                    account = params.account,
                    containerId = params.folderId,
                    containerType = MailEntityContainerType.FOLDER,
                    entityType = MailEntityType.THREAD)
            else -> null
        }

        // When a removal is queued, the merge waits for its success; if the removal fails, no
        // merge runs and no result is set.
        if (params != null)
            addCommand(RemoveReferencesCmd(context, params))
        else
            enqueueMerge()
    }

    private fun enqueueMerge() {
        val visitor = MailListItemToReferenceVisitor(params.folderId)
        // Each item is turned into a reference by a visitor bound to this folder, and the cast
        // assumes the visitor always returns a MailEntityReference.
        val references = params.entities.map { (it.acceptVisitor(visitor)) as MailEntityReference }
        val isFirstPage = params.currentOffset == 0
        // With offset 0, limit 20 and 15 entities, both flags are true; with offset 20 both are
        // false; with offset 0 and 20 entities only isFirstPage is true.
        val isFirstPageNotFull = isFirstPage && params.entities.size < params.limit
        val mergeParams = MergeMailEntityReference.Params(references, params.entities, params.account, params.folderId, isFirstPage, isFirstPageNotFull)
        addCommand(MergeMailEntityReference(context, mergeParams))
    }

    override fun onExecute(selector: ExecutorSelector): Any? {
        val originalCache = CommonDataManager.from(context).originalCache
        // The lock covers every sub-command run by the group, and the finally block releases it
        // even if one of them throws.
        return try {
            originalCache.lock()
            super.onExecute(selector)
        } finally {
            originalCache.unlock()
        }
    }

    override fun onExecuteCommand(command: Command<*, *>, selector: ExecutorSelector): Any? {
        val result = super.onExecuteCommand(command, selector)
        when {
            // The safe cast with `== false` means a null or non-response result counts as failure
            // and skips the merge.
            command is RemoveReferencesCmd && (result as? AsyncDbHandler.CommonResponse<*, *>)?.isFailed == false -> enqueueMerge()

            command is MergeMailEntityReference && (result as? AsyncDbHandler.CommonResponse<*, *>)?.isFailed == false -> {
                LOG.d("Merge of references completed")

                // Fixed values: success, no last id, no forced last id update. Only the merge
                // log comes from the merge.
                val mergeResult = MergeMailItems.Result(true, null, false, command.mergeLog)
                // The result is set before LoadFolders runs, so a failed folder load leaves this
                // merge result in place.
                setResult(AsyncDbHandler.CommonResponse<Any, Any>(mergeResult))

                addCommand(LoadFolders(context, params.account))
            }

            command is LoadFolders && result is AsyncDbHandler.CommonResponse<*, *> && !result.isFailed -> {
                // Unchecked cast; the elements are assumed to be MailBoxFolder.
                folders = result.list as List<MailBoxFolder>
            }
        }
        return result
    }
}
