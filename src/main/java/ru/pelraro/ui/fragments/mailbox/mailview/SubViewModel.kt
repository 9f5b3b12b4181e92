/*
 * Base for view-model parts that share one SharedViewModelScope. It runs coroutines, event
 * handlers, side effects and state flows on that scope's view-model scope and dispatcher. It sends
 * their logging through a logger that adds the class name. Subclasses supply the scope and the
 * underlying logger.
 */
package ru.pelraro.ui.fragments.mailbox.mailview

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.launch
import ru.pelraro.march.viewmodel.SharedViewModelScope
import ru.pelraro.march.viewmodel.createEventHandlerDefaults
import ru.pelraro.march.viewmodel.sideEffect
import ru.pelraro.march.viewmodel.stateIn
import ru.pelraro.util.log.Logger
import ru.pelraro.util.log.TransformLogger

abstract class SubViewModel {
    /**
     * Anonymous subclasses have no simple name, so their prefix becomes "[]".
     */
    private val className = this::class.simpleName ?: ""

    protected abstract val sharedScope: SharedViewModelScope

    protected abstract fun createLogger(): Logger

    // Prefixes every log line with the concrete class name
    protected val logger by lazy {
        TransformLogger(createLogger(), transform = { "[$className] $it" })
    }

    fun launch(block: suspend CoroutineScope.() -> Unit): Job {
        return sharedScope.viewModelScope.launch(sharedScope.dispatcher, CoroutineStart.DEFAULT, block)
    }

    /**
     * Returned as a Lazy delegate so sharedScope is not read until first use, because it is a
     * subclass property that is still uninitialized while this base class is being constructed.
     * sideEffect and stateFlow defer the same way.
     */
    protected fun <Event> eventHandler(
        handler: (Event) -> Unit
    ) = lazy {
        createEventHandlerDefaults<Event>(
            sharedScope.viewModelScope,
            sharedScope.dispatcher,
            logger,
            handler
        )
    }

    /**
     * Null values of the given flows are dropped, so the events are of the non-null type.
     */
    protected fun <Event : Any> sideEffect(
        vararg flows: Flow<Event?>
    ) = lazy {
        sideEffect<Event>(
            sharedScope.viewModelScope,
            sharedScope.dispatcher,
            logger,
            *flows.map { it.filterNotNull() }.toTypedArray()
        )
    }

    protected fun <State> stateFlow(
        initialState: State,
        flow: Flow<State>,
    ) = lazy {
        stateIn(
            sharedScope.viewModel.viewModelScope,
            sharedScope.dispatcher,
            logger,
            initialState,
            flow
        )
    }
}
