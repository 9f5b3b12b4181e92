/*
 * Acts as a MutableStateFlow of ViewEvent that hands storage and collection to a MutableEventFlow
 * while also feeding the ResultFlow base. A navigation event whose screen has a request key can be
 * written through emit, the value setter or an accepted tryEmit. Each of these stores that key and
 * the screen's dismiss callback as the single pending execution, which registerResultListener
 * later reads.
 */
package ru.pelraro.authorizesdk.util.mvi.navigation

import android.os.Bundle

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

import ru.pelraro.march.viewmodel.MutableEventFlow

class MutableResultFlow(
    onResult: (requestKey: String, result: Bundle) -> Unit = { _, _ -> }
) : ResultFlow(onResult),
    MutableStateFlow<ViewEvent> {

    private val eventFlow = MutableEventFlow<ViewEvent>()

    // Swaps the value without recording a pending execution, unlike the other writes.
    override fun compareAndSet(expect: ViewEvent, update: ViewEvent): Boolean {
        return eventFlow.compareAndSet(expect, update)
    }

    override suspend fun emit(value: ViewEvent) {
        rememberNavigation(value)
        return eventFlow.emit(value)
    }

    override var value: ViewEvent
        get() = eventFlow.value
        set(value) {
            rememberNavigation(value)
            eventFlow.value = value
        }

    override fun tryEmit(value: ViewEvent): Boolean {
        // A rejected tryEmit records nothing.
        return eventFlow.tryEmit(value).also {
            if (it) {
                rememberNavigation(value)
            }
        }
    }

    override val replayCache: List<ViewEvent>
        get() = eventFlow.replayCache

    override suspend fun collect(collector: FlowCollector<ViewEvent>): Nothing {
        eventFlow.collect(collector)
    }

    override val subscriptionCount: StateFlow<Int>
        get() = eventFlow.subscriptionCount

    override fun resetReplayCache() {
        eventFlow.resetReplayCache()
    }

    private fun rememberNavigation(event: ViewEvent) {
        // A keyed navigation replaces the earlier pending execution, while one with a null or
        // empty key leaves it as it was.
        if (event is ViewEvent.Navigation && !event.screen.requestKey.isNullOrEmpty()) {
            setPendingExecution(
                PendingExecution(
                    requestKey = event.screen.requestKey,
                    onDismiss = event.screen.onDismiss
                )
            )
        }
    }
}
