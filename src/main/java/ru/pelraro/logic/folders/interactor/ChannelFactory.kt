/*
 * Creates data channels: state channels take a comparator, SimpleStateComparator unless one is
 * given, while event channels take none.
 */
package ru.pelraro.logic.folders.interactor

import ru.pelraro.march.channel.DataChannel
import ru.pelraro.march.channel.SimpleStateComparator
import ru.pelraro.march.channel.StateComparator

interface ChannelFactory {

    fun <T> createStateChannel(comparator: StateComparator<T> = SimpleStateComparator()): DataChannel<T>

    fun <T> createEventChannel(): DataChannel<T>
}
