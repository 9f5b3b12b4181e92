/*
 * A lazy channel that keeps its comparator and, on attach, asks the factory for a state channel
 * built with it.
 */
package ru.pelraro.march.channel

class StateChannel<T>(
    private val comparator: StateComparator<T> = SimpleStateComparator()
) : LazyDataChannel<T>() {

    override fun attach(factory: DataChannelFactory) {
        setDelegate(factory.createStateChannel(comparator))
    }

}
