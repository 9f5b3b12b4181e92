/*
 * Builds load params for the container, asks the strategy for a database command and submits it
 * through the data manager. Its completion turns the rows into list items and a list state for the
 * listener.
 */
package ru.pelraro.logic.repository.local

import ru.pelraro.data.cmd.database.AsyncDbHandler
import ru.pelraro.data.cmd.database.DatabaseCommandBase
import ru.pelraro.logic.content.MailListItem
import ru.pelraro.logic.cmd.LoadMailsParams
import ru.pelraro.logic.cmd.ReadMarkable
import ru.pelraro.logic.content.AccessCallBackHolder
import ru.pelraro.logic.content.MailItemListState
import ru.pelraro.logic.content.impl.AccessorFactory
import ru.pelraro.logic.content.impl.CommonDataManager
import ru.pelraro.logic.repository.LoadEntitiesListener
import ru.pelraro.logic.repository.strategy.cache.CacheLoadStrategy

/**
 * Reads the stored items of a container as the database holds them, through the strategy of its
 * kind, and reports them with the state of the list.
 */
class RawOriginLocalRepository<ID : Any>(
    private val dataManager: CommonDataManager,
    private val accessorFactory: AccessorFactory,
    private val cacheLoadStrategy: CacheLoadStrategy<ID>
) : MailEntityLocalRepository<ID, List<MailListItem<*>>> {

    override fun load(
        accessHolder: AccessCallBackHolder,
        containerId: ID,
        isMetaThreadAllowed: Boolean,
        itemCount: Int,
        listener: LoadEntitiesListener
    ) {
        // Offset 0: the load always starts from the top of the container and reads up to itemCount
        // items.
        val params = LoadMailsParams(dataManager.mailboxContext, dataManager, containerId, 0, itemCount)
        dataManager.submitRequest(cacheLoadStrategy.createLoadCommand(params)) { command ->
            val result = command.result
            // On any status other than OK the listener is not called, so the caller receives
            // neither items nor an error from here.
            if (DatabaseCommandBase.statusOK(result)) {
                // A null list counts as empty, and rows that are not MailListItem are dropped
                // before counting.
                val items = (result as AsyncDbHandler.CommonResponse<*, *>).list.orEmpty().filterIsInstance<MailListItem<*>>()
                val countOnServer = cacheLoadStrategy.getCountOnServer(containerId, items.size)
                // hasMoreItems is true only when the strategy's total exceeds what was read: 50 on
                // the server with 20 read gives true, while the thread strategy, which returns the
                // read count, always gives false.
                val hasMoreItems = countOnServer > items.size
                // The second flag is set when anything was read or more remain; the third when any
                // read item is a ReadMarkable that is unread.
                val listState = MailItemListState(
                    items.isNotEmpty(),
                    hasMoreItems || items.isNotEmpty(),
                    items.any { it is ReadMarkable && it.isUnread },
                    hasMoreItems,
                    items.isNotEmpty()
                )
                listener.onLoaded(countOnServer, items, listState)
            }
        }
    }
}
