/*
 * Implements ChannelFactory by handing each request to the Interactor passed in, so every channel
 * comes from that one interactor.
 */
package ru.pelraro.logic.folders.interactor

import ru.pelraro.march.channel.DataChannel
import ru.pelraro.march.channel.StateComparator
import ru.pelraro.march.interactor.Interactor

class ChannelFactoryImpl(private val interactor: Interactor) : ChannelFactory {

    /**
     * The interface's default comparator applies here when callers omit the argument.
     */
    override fun <T> createStateChannel(comparator: StateComparator<T>): DataChannel<T> =
        interactor.stateChannel(comparator)

    override fun <T> createEventChannel(): DataChannel<T> =
        interactor.createEventChannel()
}
