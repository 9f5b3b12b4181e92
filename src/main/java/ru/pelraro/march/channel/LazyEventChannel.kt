/*
 * A lazy channel whose attach gets an event channel from the given factory.
 */
package ru.pelraro.march.channel

class LazyEventChannel<T> : LazyDataChannel<T>() {

    override fun attach(factory: DataChannelFactory) {
        setDelegate(factory.createEventChannel())
    }

}
