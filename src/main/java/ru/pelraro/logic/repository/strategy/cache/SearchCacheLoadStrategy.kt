package ru.pelraro.logic.repository.strategy.cache

import ru.pelraro.data.cmd.database.SearchLocalCommand
import ru.pelraro.data.entities.MailboxSearch
import ru.pelraro.logic.cmd.LoadMailsParams
import ru.pelraro.logic.content.impl.CommonDataManager
import ru.pelraro.mailbox.cmd.Command

/**
 * Reads the stored messages that match a search.
 */
class SearchCacheLoadStrategy(private val dataManager: CommonDataManager) : CacheLoadStrategy<MailboxSearch> {

    override fun createLoadCommand(params: LoadMailsParams<MailboxSearch>): Command<*, *> =
        SearchLocalCommand(dataManager.applicationContext, params)

    /** The total the last server search reported (SearchNetworkLoadStrategy stores it on the search), at least the count read. */
    override fun getCountOnServer(containerId: MailboxSearch, loadedCount: Int): Long =
        maxOf(containerId.serverItemsCount, loadedCount).toLong()
}
