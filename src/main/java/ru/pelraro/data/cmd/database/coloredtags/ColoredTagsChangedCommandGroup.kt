/*
 * Applies a colored-tag change for one message to the local database and then records it for sync,
 * as a chain where each finished command decides the next. The message's current tags are read
 * first, and the old and requested tags are compared to fill the lists of tags to remove and
 * insert. Removal always runs; insertion follows only when tags are being set rather than removed.
 * A sync reference is then stored, and when it was written a COLORED_TAG sync action is queued for
 * the account. The chain stops at any step whose response is not a success.
 */
package ru.pelraro.data.cmd.database.coloredtags

import android.content.Context

import ru.pelraro.data.cmd.database.AsyncDbHandler
import ru.pelraro.data.cmd.database.InsertSyncActionToDb
import ru.pelraro.data.cmd.database.sync.base.InsertSyncReferenceInfoCommand
import ru.pelraro.data.cmd.database.sync.base.PendingReferenceCmdFactory
import ru.pelraro.data.entities.ColoredLabels
import ru.pelraro.data.entities.MessageLabel
import ru.pelraro.data.entities.sync.folders.ColoredTagsSyncInfo
import ru.pelraro.logic.content.MailboxContext
import ru.pelraro.logic.content.sync.ColoredTagsSyncParams
import ru.pelraro.logic.content.sync.SyncActionType
import ru.pelraro.mailbox.cmd.Command
import ru.pelraro.mailbox.cmd.CommandGroup
import ru.pelraro.mailbox.cmd.ExecutorSelector

class ColoredTagsChangedCommandGroup(
    private val context: Context,
    mailboxContext: MailboxContext,
    private val params: ColoredTagsSyncParams
) : CommandGroup() {
    /**
     * Login of the account that owns the message, read once at construction and attached to the
     * queued sync action.
     */
    private val accountLogin = mailboxContext.profile.login

    /**
     * Both lists stay empty until applyChangedTags fills them, which happens before the commands
     * that take them are created.
     */
    private val tagsToInsert = mutableListOf<String>()
    private val tagsToRemove = mutableListOf<String>()
    /**
     * Holds the changed tags as a text list and is what the pending reference command stores.
     */
    private val syncInfo = ColoredTagsSyncInfo(params.msgId)

    init {
        addCommand(GetMessageTagsCommand(context, params.msgId))
    }

    /**
     * In removal mode only the first requested tag counts: old labels equal to it are removed and
     * the rest are kept as changed tags. Otherwise the requested tags are the full new set; with
     * old {a, b} and requested [b, c], c is inserted, a is removed and changedTags is ["b", "c"].
     * Every old label must be non-null, or the !! throws.
     */
    private fun applyChangedTags(oldTagsList: Collection<ColoredLabels>) {
        val oldTagsSet = oldTagsList.map { it.label!! }.toMutableSet()
        val changedTags = mutableListOf<String>()
        if (params.isRemoved) {
            val tag = params.tags.first()
            oldTagsList.forEach {
                if (it.label == tag) {
                    tagsToRemove.add(it.label!!)
                } else {
                    changedTags.add("\"${it.label}\"")
                }
            }
        } else {
            params.tags.forEach { newTag ->
                if (!oldTagsSet.remove(newTag)) {
                    tagsToInsert.add(newTag)
                }
                changedTags.add("\"$newTag\"")
            }
            tagsToRemove.addAll(oldTagsSet)
        }
        // List.toString gives a bracketed, comma-separated text such as ["b", "c"].
        syncInfo.changedTags = changedTags.toString()
    }

    /**
     * The action runs only when the result is a CommonResponse reporting success; other results
     * are silently dropped, ending the chain.
     */
    private fun handleSuccessResponse(command: Command<*, *>, action: (response: AsyncDbHandler.CommonResponse<*, *>) -> Unit) {
        (command.result as? AsyncDbHandler.CommonResponse<*, *>)?.takeIf { it.isSuccess }?.also { action(it) }
    }

    private fun addPendingReferenceCommand() {
        addCommand(PendingReferenceCmdFactory.create(context, syncInfo))
    }

    private fun addInsertTagsCommand() = addCommand(InsertColoredTagsCommand(context, params.msgId, tagsToInsert))

    /**
     * The command runs through super first, so its result is available before the follow-up
     * command is added, and that result is passed back unchanged.
     */
    override fun onExecuteCommand(cmd: Command<*, *>, selector: ExecutorSelector): Any? {
        val result = super.onExecuteCommand(cmd, selector)
        when (cmd) {
            is GetMessageTagsCommand -> {
                handleSuccessResponse(cmd) { response ->
                    applyChangedTags(response.list as Collection<MessageLabel>)
                    // Added even when tagsToRemove is empty, because its success is what triggers
                    // the next step.
                    addCommand(RemoveColoredTagCommand(context, params.msgId, tagsToRemove))
                }
            }
            is RemoveColoredTagCommand -> {
                handleSuccessResponse(cmd) {
                    if (params.isRemoved) {
                        addPendingReferenceCommand()
                    } else {
                        addInsertTagsCommand()
                    }
                }
            }
            is InsertColoredTagsCommand -> {
                handleSuccessResponse(cmd) {
                    addPendingReferenceCommand()
                }
            }
            is InsertSyncReferenceInfoCommand -> {
                // The sync action is queued only when the reference row was written, using the id
                // taken from the stored item.
                if (result is AsyncDbHandler.CommonResponse<*, *> && result.count > 0) {
                    val syncReference = result.item as ColoredTagsSyncInfo
                    InsertSyncActionToDb.Params(SyncActionType.COLORED_TAG, syncReference.getId(), accountLogin).also {
                        addCommand(InsertSyncActionToDb(context, it))
                    }
                }
            }
        }
        return result
    }

}
