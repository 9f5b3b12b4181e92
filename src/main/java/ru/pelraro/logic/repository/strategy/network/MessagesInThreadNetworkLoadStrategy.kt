package ru.pelraro.logic.repository.strategy.network

import android.content.Context
import ru.pelraro.analytics.MailAppDependencies
import ru.pelraro.config.ConfigurationRepository
import ru.pelraro.data.cmd.server.RequestInitiator
import ru.pelraro.data.entities.MailMessage
import ru.pelraro.logic.cmd.LoadMailsParams
import ru.pelraro.logic.cmd.SyncMailItemsCommand
import ru.pelraro.logic.cmd.SyncThreadMessagesCommand
import ru.pelraro.logic.content.impl.CommonDataManager
import ru.pelraro.logic.repository.strategy.StrategyEventEvaluator
import ru.pelraro.logic.sync.SyncCommandBuilder
import ru.pelraro.mailbox.cmd.Command

/**
 * Стратегия загрузки сообщений в треде.
 */
internal class MessagesInThreadNetworkLoadStrategy(private val context: Context,
                                                   private val dataManager: CommonDataManager)
    : NetworkLoadStrategy<String> {

    /**
     * Builds a sync command for the messages of one thread. An analytics event picked by isRefresh
     * is sent first, only when the configuration enables it.
     */
    override fun createSyncCommand(params: LoadMailsParams<*>,
                                   requestInitiator: RequestInitiator,
                                   isRefresh: Boolean): SyncMailItemsCommand<*, *, *> {
        val configuration = ConfigurationRepository.from(context).configuration
        if (configuration.needSendAnalytics) {
            MailAppDependencies.analytics(context)
                    .sendMessageListEventAnalytics(StrategyEventEvaluator().eventNameFor(isRefresh))
        }
        return SyncCommandBuilder.from(context)
                .withRequestInitiator(requestInitiator)
                .createSyncThreadMessagesCommand(params)
    }

    /**
     * Unlike the folder strategies, containerId must be a String here, or the cast throws
     * ClassCastException. A refresh tells the prefetcher the thread was loaded. A non-refresh load
     * only notifies observers of the account's message URI.
     */
    override fun handleRefresh(params: LoadMailsParams<*>, cmd: Command<*, *>, isRefresh: Boolean) {
        if (isRefresh) {
            dataManager.sendThreadLoaded((params.containerId as String))
        } else {
            dataManager.notifyResourceChanged(MailMessage.getContentUri(params.account))
        }
    }
}
