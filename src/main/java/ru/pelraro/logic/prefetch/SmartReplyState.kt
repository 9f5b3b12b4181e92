/*
 * A prefetcher state that runs the smart reply prefetch command and hands control to other states
 * through the replaceState and advanceState calls of its base class. Becoming active, a folder
 * change and pull-to-refresh each replace it with a MailListInFolderState for the given mailbox,
 * while a finished prefetch advances to whatever state comes next. The companion decides, from the
 * configuration and the device's API level, whether single-message reply pushes, and so smart
 * replies, are enabled.
 */
package ru.pelraro.logic.prefetch

import android.content.Context
import android.os.Build
import ru.pelraro.config.Configuration
import ru.pelraro.config.ConfigurationRepository
import ru.pelraro.config.PushConfigurationType
import ru.pelraro.logic.cmd.prefetch.OrdinaryPrefetch
import ru.pelraro.logic.cmd.prefetch.PrefetchSmartReplyCmd
import ru.pelraro.logic.content.MailboxContext
import ru.pelraro.logic.content.impl.CommonDataManager
import ru.pelraro.util.push.NotificationUpdater
import ru.pelraro.utils.TimeUtils

internal class SmartReplyState(
        stateContainer: StateContainer,
        dataManager: CommonDataManager,
        mailboxContext: MailboxContext
) : PrefetcherState(stateContainer, dataManager, mailboxContext) {

    override fun createCommand(): OrdinaryPrefetch {
        return createSmartReplyCommand()
    }

    override fun onBecameActive(mailboxContext: MailboxContext, mode: StateContainer.Mode) {
        enterMailListState(mailboxContext, mode)
    }

    override fun onFolderChanged(mailboxContext: MailboxContext, folderId: Long, mode: StateContainer.Mode) {
        enterFolderState(mailboxContext, folderId, mode)
    }

    override fun onPrefetchComplete(mailboxContext: MailboxContext) {
        exitState(mailboxContext)
    }

    override fun onPullToRefresh(mailboxContext: MailboxContext, mode: StateContainer.Mode) {
        restoreMailListState(mailboxContext, mode)
    }

    /**
     * Each call builds a new command bound to the application context, this state's mailbox and a
     * new TimeUtils.Time instance.
     */
    fun createSmartReplyCommand(): OrdinaryPrefetch = PrefetchSmartReplyCmd(dataManager.applicationContext, mailboxContext, TimeUtils.Time())

    fun enterMailListState(context: MailboxContext, mode: StateContainer.Mode) {
        replaceState(MailListInFolderState(container, dataManager, context))
    }


    fun enterFolderState(mailboxContext: MailboxContext, folderId: Long, mode: StateContainer.Mode) {
        replaceState(MailListInFolderState(container, dataManager, mailboxContext))
    }

    /**
     * Only completion uses advanceState; every other event swaps in a MailListInFolderState.
     */
    fun exitState(mailboxContext: MailboxContext) {
        advanceState(mailboxContext)
    }

    fun restoreMailListState(mailboxContext: MailboxContext, mode: StateContainer.Mode) {
        replaceState(MailListInFolderState(container, dataManager, mailboxContext))
    }

    companion object {
        @JvmStatic
        fun isSmartReplyEnabled(context: Context) =
                ConfigurationRepository.from(context).configuration.let {
                    it.notificationSmartRepliesSettings.hasSingleMessageReplyPush(it.pushTypes)
                }

        /**
         * Requires the setting to be enabled, API level P or higher, and at least one
         * SINGLE_MESSAGE push type whose buttons include REPLY. Example: with a SINGLE_MESSAGE
         * entry that has no buttons and another type that has REPLY, the result is false, because
         * only SINGLE_MESSAGE entries are checked. An empty filtered list also gives false.
         */
        fun Configuration.NotificationSmartReplies.hasSingleMessageReplyPush(pushButtonTypes: List<PushConfigurationType>): Boolean {
            return isEnabled && Build.VERSION.SDK_INT >= Build.VERSION_CODES.P
                    && pushButtonTypes.filter { it.type == NotificationUpdater.PushMessageType.SINGLE_MESSAGE }
                    .let { if (it.isEmpty()) false else it.any { it.buttons.contains(NotificationUpdater.PushAction.REPLY) } }
        }
    }
}
