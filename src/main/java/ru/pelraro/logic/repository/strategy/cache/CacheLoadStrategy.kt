package ru.pelraro.logic.repository.strategy.cache

import ru.pelraro.logic.cmd.LoadMailsParams
import ru.pelraro.mailbox.cmd.Command

/**
 * How the local repository reads the stored items of one kind of container.
 */
interface CacheLoadStrategy<ID : Any> {

    /** The database command that reads the first items of the container. */
    fun createLoadCommand(params: LoadMailsParams<ID>): Command<*, *>

    /** How many items the server holds, knowing that [loadedCount] were read. */
    fun getCountOnServer(containerId: ID, loadedCount: Int): Long
}
