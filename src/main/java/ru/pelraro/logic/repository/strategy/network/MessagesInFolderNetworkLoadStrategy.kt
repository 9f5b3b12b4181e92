package ru.pelraro.logic.repository.strategy.network

import android.content.Context
import ru.pelraro.analytics.MailAppDependencies
import ru.pelraro.config.ConfigurationRepository
import ru.pelraro.data.cmd.server.RequestInitiator
import ru.pelraro.data.entities.MailMessage
import ru.pelraro.logic.cmd.LoadMailsParams
import ru.pelraro.logic.cmd.SyncMailItemsCommand
import ru.pelraro.logic.cmd.SyncMessagesCommand
import ru.pelraro.logic.content.impl.CommonDataManager
import ru.pelraro.logic.repository.strategy.StrategyEventEvaluator
import ru.pelraro.logic.sync.SyncCommandBuilder
import ru.pelraro.mailbox.cmd.Command

/**
 * Стратегия загрузки сообщений в папке.
 */
internal class MessagesInFolderNetworkLoadStrategy(private val context: Context,
                                                   private val dataManager: CommonDataManager)
    : NetworkLoadStrategy<Long> {

    /**
     * Same flow as the smart strategy but builds a plain messages sync command. The analytics
     * event, picked by isRefresh, is sent only if the configuration enables it.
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
                .createSyncMessagesCommand(params as LoadMailsParams<Long>)
    }

    /**
     * containerId must be a Long folder id, or the cast throws. A refresh tells the prefetcher
     * that folder was checked for new mail. A non-refresh load only notifies observers of the account's message
     * URI.
     */
    override fun handleRefresh(params: LoadMailsParams<*>, cmd: Command<*, *>, isRefresh: Boolean) {
        if (isRefresh) {
            dataManager.checkNewForFolder((params.containerId as Long))
        } else {
            dataManager.notifyResourceChanged(MailMessage.getContentUri(params.account))
        }
    }
}
