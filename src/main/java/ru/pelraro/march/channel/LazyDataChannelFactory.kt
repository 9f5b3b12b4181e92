/*
 * Hands out placeholder channels until a real factory is set, then creates channels from that
 * factory directly. Before setDelegate, each channel is a StateChannel or LazyEventChannel
 * recorded in a list. setDelegate attaches each recorded channel to the new factory so it gets a
 * concrete delegate.
 */
package ru.pelraro.march.channel

class LazyDataChannelFactory : DataChannelFactory {

    /**
     * Channels made while no delegate existed. The list is never cleared, so another setDelegate
     * call re-attaches all of them.
     */
    private val channels = ArrayList<LazyDataChannel<*>>()

    private var delegate: DataChannelFactory? = null

    override fun <T> createStateChannel(comparator: StateComparator<T>): DataChannel<T> {
        val delegate = this.delegate
        if (delegate != null) {
            return delegate.createStateChannel(comparator)
        } else {
            val channel = StateChannel<T>(comparator)
            channels.add(channel)
            return channel
        }
    }

    fun setDelegate(delegate: DataChannelFactory) {
        this.delegate = delegate
        channels.forEach { channel ->
            channel.attach(delegate)
        }
    }

    override fun <T> createEventChannel(): DataChannel<T> {
        val delegate = this.delegate
        if (delegate != null) {
            return delegate.createEventChannel()
        } else {
            val channel = LazyEventChannel<T>()
            channels.add(channel)
            return channel
        }
    }
}
