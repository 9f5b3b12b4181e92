/*
 * Turns a state flow into a one-shot event flow. Each assignment stores a fresh ValueWrapper and
 * raises a shared flag, and collectors forward a value only if they clear that flag. A posted
 * value therefore reaches at most one collector, and a value set before anyone collects goes to
 * the first collector.
 */
package ru.pelraro.march.viewmodel

import java.util.concurrent.atomic.AtomicBoolean

import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

class MutableEventFlow<T> : MutableStateFlow<T> {
    private val stateFlow = MutableStateFlow<ValueWrapper<T>?>(null)
    private val hasUnpostedValue = AtomicBoolean(false)
    override val subscriptionCount: StateFlow<Int> = stateFlow.subscriptionCount

    override val replayCache: List<T>
        get() = stateFlow.replayCache.mapNotNull { it?.value }

    @ExperimentalCoroutinesApi
    override fun resetReplayCache() {
        stateFlow.resetReplayCache()
    }

    override suspend fun collect(collector: FlowCollector<T>): Nothing {
        stateFlow.collect(EventFlowCollector(collector, hasUnpostedValue))
    }

    override fun compareAndSet(expect: T, update: T): Boolean {
        val current = stateFlow.value
        if (current == null || current.value != expect) return false
        hasUnpostedValue.set(true)
        return stateFlow.compareAndSet(current, ValueWrapper(update))
    }

    override fun tryEmit(value: T): Boolean {
        this.value = value
        return true
    }

    override suspend fun emit(value: T) {
        this.value = value
    }

    override var value: T
        get() = stateFlow.value!!.value
        set(value) {
            hasUnpostedValue.set(true)
            stateFlow.value = ValueWrapper(value)
        }

    class EventFlowCollector<T>(
        private val baseFlowCollector: FlowCollector<T>,
        private val unpostedValue: AtomicBoolean,
    ) : FlowCollector<ValueWrapper<T>?> {
        override suspend fun emit(value: ValueWrapper<T>?) {
            // Only the first collector to see a new wrapper wins the compareAndSet and forwards
            // it; the others find the flag false and skip.
            if (value != null && unpostedValue.compareAndSet(true, false)) {
                baseFlowCollector.emit(value.value)
            }
        }
    }

    /**
     * Without an equals override, wrappers compare by identity, so assigning an equal value still
     * counts as a new emission.
     */
    class ValueWrapper<T>(val value: T)
}
