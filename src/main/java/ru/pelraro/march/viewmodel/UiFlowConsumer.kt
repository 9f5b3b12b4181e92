package ru.pelraro.march.viewmodel

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch

/**
 * Bridges the presentation layer and Kotlin Flow: flows are collected only while
 * [lifecycleOwner] is at least STARTED, and each value is passed to the callback
 * with [view] as the receiver.
 */
internal class UiFlowConsumer<V>(
    private val lifecycleOwner: LifecycleOwner,
    private val view: Any?
) : ViewModel.FlowConsumer<V> {

    override fun <T> observeFlow(flow: Flow<T>, block: V.(T) -> Unit) {
        lifecycleOwner.lifecycleScope.launch {
            // Collection is cancelled when the owner drops below STARTED and starts again from
            // scratch each time it returns to STARTED.
            lifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                // V is erased, so this cast of view is not checked here.
                flow.collect { (view as V).block(it) }
            }
        }
    }
}
