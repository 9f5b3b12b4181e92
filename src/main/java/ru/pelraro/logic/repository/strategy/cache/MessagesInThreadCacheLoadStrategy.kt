package ru.pelraro.logic.repository.strategy.cache

import ru.pelraro.data.cmd.database.LoadThreadMessages
import ru.pelraro.logic.cmd.LoadMailsParams
import ru.pelraro.logic.content.impl.CommonDataManager
import ru.pelraro.mailbox.cmd.Command

/**
 * Reads the stored messages of a thread; the container is the thread id. All of a thread's
 * messages are stored, so the server count is the count read.
 */
class MessagesInThreadCacheLoadStrategy(private val dataManager: CommonDataManager) : CacheLoadStrategy<String> {

    override fun createLoadCommand(params: LoadMailsParams<String>): Command<*, *> =
        LoadThreadMessages(dataManager.applicationContext, params)

    override fun getCountOnServer(containerId: String, loadedCount: Int): Long = loadedCount.toLong()
}
