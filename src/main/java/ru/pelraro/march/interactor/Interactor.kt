/*
 * Base class for business logic held by a ViewModel. Channels are requested from a
 * LazyDataChannelFactory. attachChannelFactory supplies its delegate, and
 * InteractorViewModelFactory calls it right after construction. scope starts as a standalone
 * scope, and InteractorViewModel replaces it with viewModelScope. Subclasses override onInit and
 * onDestroy, which InteractorViewModel calls on creation and on clearing.
 */
package ru.pelraro.march.interactor

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlin.coroutines.EmptyCoroutineContext
import ru.pelraro.march.channel.DataChannel
import ru.pelraro.march.channel.DataChannelFactory
import ru.pelraro.march.channel.LazyDataChannelFactory
import ru.pelraro.march.channel.SimpleStateComparator
import ru.pelraro.march.channel.StateComparator

abstract class Interactor() {
    private val channelFactory = LazyDataChannelFactory()
    /**
     * Public and mutable so the owning ViewModel can swap in its own scope.
     */
    var scope : CoroutineScope = CoroutineScope(EmptyCoroutineContext)

    fun attachChannelFactory(factory: DataChannelFactory) {
        channelFactory.setDelegate(factory)
    }

    /**
     * scope is read at each call, so work launched after the swap to viewModelScope is cancelled
     * when the ViewModel is cleared.
     */
    fun execute(block: suspend CoroutineScope.() -> Unit) {
        scope.launch { withContext(Dispatchers.IO) { block() } }
    }

    fun <T> stateChannel(comparator: StateComparator<T> = SimpleStateComparator()): DataChannel<T> {
        return channelFactory.createStateChannel(comparator)
    }

    /**
     * A channel that keeps the last value and passes on every posted value, equal ones included.
     */
    fun <T> createDataChannel(): DataChannel<T> {
        return channelFactory.createStateChannel(object : StateComparator<T> {
            override fun equals(o1: T?, o2: T?): Boolean = false
        })
    }

    /**
     * A channel that keeps the last value and skips a value equal to it.
     */
    fun <T> createValueChannel(): DataChannel<T> {
        return stateChannel()
    }

    fun <T> createEventChannel(): DataChannel<T> {
        return channelFactory.createEventChannel()
    }

    open fun onInit() {

    }

    open fun onDestroy() {

    }
}
