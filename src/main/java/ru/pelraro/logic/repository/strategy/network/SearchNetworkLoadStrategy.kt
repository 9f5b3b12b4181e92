/*
 * Loads search results over the network. createSyncCommand builds a search sync command through
 * SyncCommandBuilder. After that command has run, handleRefresh copies the server's item count
 * into the search params, reports search analytics, stops the search server trace and notifies
 * observers of the account's message URI. Unlike the folder and thread strategies, it sends no
 * message-list analytics and ignores isRefresh.
 */
package ru.pelraro.logic.repository.strategy.network

import android.content.Context
import ru.pelraro.data.cmd.server.RequestInitiator
import ru.pelraro.data.entities.MailMessage
import ru.pelraro.data.entities.MailboxSearch
import ru.pelraro.logic.cmd.CheckNewBase
import ru.pelraro.logic.cmd.LoadMailsParams
import ru.pelraro.logic.cmd.SyncMailItemsCommand
import ru.pelraro.logic.cmd.SyncSearchCommand
import ru.pelraro.logic.content.impl.CommonDataManager
import ru.pelraro.logic.content.impl.SearchResultAnalytic
import ru.pelraro.logic.sync.SyncCommandBuilder
import ru.pelraro.mailbox.cmd.Command
import ru.pelraro.mailbox.cmd.CommandStatus
import ru.pelraro.ui.fragments.mailbox.PerformanceMonitor

/**
 * Стратегия загрузки результатов поиска.
 */
internal class SearchNetworkLoadStrategy(private val context: Context,
                                         private val dataManager: CommonDataManager)
    : NetworkLoadStrategy<MailboxSearch> {

    override fun createSyncCommand(params: LoadMailsParams<*>,
                                   requestInitiator: RequestInitiator,
                                   isRefresh: Boolean): SyncMailItemsCommand<*, *, *> {
        return SyncCommandBuilder.from(context)
                .withRequestInitiator(requestInitiator)
                .createSyncSearchCommand(params)
    }

    /**
     * Only an OK result updates the count and sends analytics; on any other status the trace is
     * still stopped and observers are still notified. On OK, the data must be a
     * ResultCheckNewHolder whose first container is a MailboxSearch, and containerId must be a
     * MailboxSearch, or a cast throws. An empty containersList throws on index 0.
     */
    override fun handleRefresh(params: LoadMailsParams<*>, cmd: Command<*, *>, isRefresh: Boolean) {
        (cmd.result as? CommandStatus.OK<*>)?.let { result ->
            val serverInfo = (result.data as CheckNewBase.ResultCheckNewHolder<*, *>)
                    .containersList[0] as MailboxSearch
            (params.containerId as MailboxSearch).serverItemsCount = serverInfo.serverItemsCount
            val analytics = SearchResultAnalytic(serverInfo)
            analytics.sendAnalytics(context)
        }
        PerformanceMonitor.getInstance(context).searchServerTrace().stop()
        dataManager.notifyResourceChanged(MailMessage.getContentUri(params.account))
    }
}
