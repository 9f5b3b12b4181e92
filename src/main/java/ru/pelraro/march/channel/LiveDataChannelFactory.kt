/*
 * Creates LiveData-backed state and event channels and records each one, so attachOwner can bind
 * all of them to a LifecycleOwner at once.
 */
package ru.pelraro.march.channel

import androidx.lifecycle.LifecycleOwner

class LiveDataChannelFactory : DataChannelFactory {

    private val channels = ArrayList<LiveDataChannel<*>>()

    override fun <T> createStateChannel(comparator: StateComparator<T>): DataChannel<T> {
        val channel = StateDataChannel<T>(comparator)
        channels.add(channel)
        return channel
    }

    /**
     * Only channels created before this call get the owner. Channels created later need another
     * call.
     */
    fun attachOwner(owner: LifecycleOwner) {
        channels.forEach { channel ->
            channel.attachOwner(owner)
        }
    }

    override fun <T> createEventChannel(): DataChannel<T> {
        val channel = EventDataChannel<T>()
        channels.add(channel)
        return channel
    }
}
