/*
 * Supplies one shared set of coroutine dispatchers through getInstance(), including an IO view
 * that runs at most one task at a time.
 */
package ru.pelraro.appmetricstracker.internal

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers

open class DispatchersProvider protected constructor() {

    private val defaultDispatcher: CoroutineDispatcher = Dispatchers.Default

    open val ioDispatcher: CoroutineDispatcher = Dispatchers.IO

    /**
     * Runs queued IO work one task at a time, in order, while still using the IO thread pool.
     */
    open val serialIoDispatcher: CoroutineDispatcher = Dispatchers.IO.limitedParallelism(1)

    companion object {
        private val instance = DispatchersProvider()

        fun getInstance(): DispatchersProvider {
            return instance
        }
    }

}
