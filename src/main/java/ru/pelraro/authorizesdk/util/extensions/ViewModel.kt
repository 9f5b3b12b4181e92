/*
 * Emits an event from a viewModelScope coroutine on the given dispatcher, so callers never suspend
 * even when emit waits on a full buffer.
 */
package ru.pelraro.authorizesdk.util.extensions

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch

fun <T> ViewModel.emitEvent(
    sharedFlow: MutableSharedFlow<T>,
    dispatcher: CoroutineDispatcher,
    event: T
) {
    viewModelScope.launch(dispatcher) {
        sharedFlow.emit(event)
    }
}
