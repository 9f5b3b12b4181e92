package ru.pelraro.logic.repository.strategy.network

import ru.pelraro.data.cmd.server.RequestInitiator
import ru.pelraro.logic.cmd.LoadMailsParams
import ru.pelraro.logic.cmd.SyncMailItemsCommand
import ru.pelraro.mailbox.cmd.Command

/**
 * Стратегия сетевой загрузки: создаёт команду загрузки и обрабатывает её результат.
 */
interface NetworkLoadStrategy<in ID : Any> {

    /**
     * Создаёт команду синхронизации для загрузки.
     */
    fun createSyncCommand(params: LoadMailsParams<*>,
                          requestInitiator: RequestInitiator,
                          isRefresh: Boolean): SyncMailItemsCommand<*, *, *>

    /**
     * Обрабатывает результат завершения загрузки.
     */
    fun handleRefresh(params: LoadMailsParams<*>, cmd: Command<*, *>, isRefresh: Boolean)

}
