package ru.pelraro.logic.folders.interactor

import ru.pelraro.march.channel.DataChannel
import ru.pelraro.march.channel.SimpleStateComparator
import ru.pelraro.march.channel.StateComparator

interface ChannelFactory {

    /**
     * Callers that pass no comparator get SimpleStateComparator.
     */
    fun createStateChannel(comparator: StateComparator<*> = SimpleStateComparator()): DataChannel

    fun createEventChannel(): DataChannel
}
