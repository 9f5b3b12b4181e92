/*
 * Creates state channels, which use an equality comparator, and event channels behind one
 * interface.
 */
package ru.pelraro.march.channel

interface DataChannelFactory {
    fun <T> createStateChannel(
        comparator: StateComparator<T> = SimpleStateComparator()
    ) : DataChannel<T>
    fun <T> createEventChannel() : DataChannel<T>
}
