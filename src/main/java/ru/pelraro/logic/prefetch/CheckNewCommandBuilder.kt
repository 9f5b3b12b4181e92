/*
 * Assembles the background commands that check a mailbox for new mail. A message sync command is
 * added when IMAP is supported, followed by a smart prefetch group for a set of folder ids taken
 * from the configuration and the meta-thread setting. Both commands are built with the BACKGROUND
 * request initiator. createCheckNewCommands supplies fixed load parameters and is the entry point
 * used by ManualSyncCommandBuilder.
 */
package ru.pelraro.logic.prefetch

import android.content.Context
import ru.pelraro.config.ConfigurationRepository
import ru.pelraro.data.cmd.server.RequestInitiator
import ru.pelraro.logic.cmd.LoadMailsParams
import ru.pelraro.logic.content.MailFeature
import ru.pelraro.logic.content.MailboxContext
import ru.pelraro.logic.content.impl.CommonDataManager
import ru.pelraro.logic.sync.SyncCommandBuilder
import ru.pelraro.mailbox.cmd.Command
import ru.pelraro.ui.fragments.settings.ThreadPreferenceActivity
import ru.pelraro.utils.Locator

class CheckNewCommandBuilder(private val context: Context, private val mailboxContext: MailboxContext) {
    /**
     * The list may be empty: no IMAP support and no collected folder ids produce no commands. When
     * the sync command is present, it always comes before the prefetch group.
     */
    fun buildCommands(params: LoadMailsParams<Long>): List<Command<*, *>> {
        val result = mutableListOf<Command<*, *>>()
        // isImapNotSupported returns true when the IMAP feature is missing, so this double
        // negation adds the sync command only when IMAP is supported.
        if (!isImapNotSupported()) {
            result.add(SyncCommandBuilder.from(context)
                .withRequestInitiator(RequestInitiator.BACKGROUND)
                .createSyncMessagesCommand(params))
        }
        val folderIds = collectFolderIds()
        if (folderIds.isNotEmpty()) {
            result.add(
                SyncCommandBuilder.from(context)
                    .withRequestInitiator(RequestInitiator.BACKGROUND)
                    .createPrefetchCheckNewSmartCommandGroup(mailboxContext, folderIds)
            )
        }
        return result
    }

    private fun collectFolderIds(): Set<Long> {
        // A set, so a folder id that appears in metaThreadsFolderId and is also added below is
        // kept only once.
        val folderIds = mutableSetOf<Long>()
        // The configuration is found through Locator and read once for both checks.
        with(Locator.from(context).locate<ConfigurationRepository>(ConfigurationRepository::class.java).configuration) {
            if (isBatchPrefetchMetaThreadsEnabled) {
                folderIds.addAll(metaThreadsFolderId)
            }
            if (isMetaThreadsSupported()) {
                folderIds.add(0L)
            }
        }
        return folderIds
    }

    fun createCheckNewCommands(): List<Command<*, *>> {
        return buildCommands(LoadMailsParams(mailboxContext, CommonDataManager.from(context), 0L, 0, 60))
    }

    private fun isImapNotSupported(): Boolean {
        return !CommonDataManager.from(context).isFeatureSupported(MailFeature.IMAP)
    }

    private fun isMetaThreadsSupported(): Boolean {
        // Depends on this mailbox's profile, so two mailboxes can end up with different folder
        // sets.
        return ThreadPreferenceActivity.isMetaThreadAvailable(context, mailboxContext.profile)
    }
}
