package ru.pelraro.logic.folders.interactor

import ru.pelraro.march.channel.DataChannel
import ru.pelraro.march.channel.StateComparator
import ru.pelraro.march.interactor.Interactor

class ChannelFactoryImpl(private val interactor: Interactor) : ChannelFactory {

    /**
     * The default comparator comes from ChannelFactory; an override cannot declare its own
     * default.
     */
    override fun createStateChannel(comparator: StateComparator<*>): DataChannel =
        interactor.stateChannel(comparator)

    override fun createEventChannel(): DataChannel =
        interactor.createEventChannel()
}
