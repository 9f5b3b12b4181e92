package ru.pelraro.logic.repository.strategy.network

import android.content.Context
import ru.pelraro.analytics.MailAppDependencies
import ru.pelraro.config.ConfigurationRepository
import ru.pelraro.data.cmd.server.RequestInitiator
import ru.pelraro.data.entities.MailMessage
import ru.pelraro.logic.cmd.LoadMailsParams
import ru.pelraro.logic.cmd.SyncMailItemsCommand
import ru.pelraro.logic.cmd.SyncSmartCommand
import ru.pelraro.logic.content.impl.CommonDataManager
import ru.pelraro.logic.repository.strategy.StrategyEventEvaluator
import ru.pelraro.logic.sync.SyncCommandBuilder
import ru.pelraro.mailbox.cmd.Command

/**
 * Стратегия загрузки списка писем и тредов в папке.
 */
internal class MailEntitiesInFolderNetworkLoadStrategy(private val context: Context,
                                                       private val dataManager: CommonDataManager)
    : NetworkLoadStrategy<Long> {

    /**
     * Sends a list-load analytics event, chosen by isRefresh, only when the configuration allows
     * it. Then builds a smart sync command for the folder.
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
                .createSyncSmartCommand(params as LoadMailsParams<Long>)
    }

    /**
     * containerId must be a Long folder id here, or the cast throws ClassCastException. A refresh
     * tells the prefetcher the folder was checked for new mail; any other load only notifies
     * observers of the account's message URI.
     */
    override fun handleRefresh(params: LoadMailsParams<*>, cmd: Command<*, *>, isRefresh: Boolean) {
        if (isRefresh) {
            dataManager.checkNewForFolder((params.containerId as Long))
        } else {
            dataManager.notifyResourceChanged(MailMessage.getContentUri(params.account))
        }
    }
}
