package ru.pelraro.march.viewmodel

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Blocks passed to execute run on this dispatcher, which is IO unless a subclass passes another.
 */
abstract class ViewModel<V>(
        private val dispatcher: CoroutineDispatcher = Dispatchers.IO): androidx.lifecycle.ViewModel() {

    /**
     * Called on every obtain, including for an existing instance, with a consumer for the current
     * view.
     */
    open fun bind(consumer: FlowConsumer<V>) {
        onAttached(consumer)
    }

    /**
     * Called by the default bind; view models that do not override bind start their flows here.
     */
    open fun onAttached(consumer: FlowConsumer<V>) {
    }

    // Runs the block in the view model scope, switched to the given dispatcher
    fun execute(block: suspend () -> Unit) {
        // The launch is cancelled with viewModelScope when the view model is cleared.
        viewModelScope.launch {
            withContext(dispatcher) {
                block()
            }
        }
    }

    public override fun onCleared() {
    }

    interface FlowConsumer<V> {

        fun <T> observeFlow(flow: Flow<T>, block: V.(T) -> Unit)
    }
}
