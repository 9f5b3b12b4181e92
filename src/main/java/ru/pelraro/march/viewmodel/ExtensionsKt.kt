package ru.pelraro.march.viewmodel

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleCoroutineScope
import androidx.lifecycle.ViewModel
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.merge
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import kotlinx.coroutines.plus
import ru.pelraro.util.log.Logger

/**
 * Собирает flow только когда fragment находится в состоянии минимум STARTED.
 *
 * Пример:
 * ```kotlin
 * collectOnLifecycle(viewModel.status) { status ->
 *     updateUI(status)
 * }
 * ```
 */
public fun <T> Fragment.collectOnLifecycle(
    flow: Flow<T>,
    action: (T) -> Unit
) {
    collectWithLifecycle(
        lifecycle = lifecycle,
        scope = lifecycleScope,
        flow = flow,
        action = action
    )
}

/**
 * Собирает flow только когда activity находится в состоянии минимум STARTED.
 */
public fun <T> FragmentActivity.collectOnLifecycle(
    flow: Flow<T>,
    action: (T) -> Unit
) {
    collectWithLifecycle(
        lifecycle = lifecycle,
        scope = lifecycleScope,
        flow = flow,
        action = action
    )
}

/**
 * Собирает flow только когда lifecycle находится в состоянии не ниже [minActiveState].
 * Уменьшает work-in-background: flow не держит подписку после stop/pause.
 */
private fun <T> collectWithLifecycle(
    lifecycle: Lifecycle,
    scope: LifecycleCoroutineScope,
    flow: Flow<T>,
    action: suspend (T) -> Unit,
    minActiveState: Lifecycle.State = Lifecycle.State.STARTED
) {
    // Below minActiveState, collection of the upstream is cancelled. It restarts when the
    // lifecycle returns to that state. Null values never reach action.
    flow
        .flowWithLifecycle(lifecycle, minActiveState)
        .filterNotNull()
        .onEach(action)
        .launchIn(scope)
}

/**
 * Собирает flow только когда fragment RESUMED (видим и в фокусе).
 */
public fun <T> Fragment.collectOnLifecycleResumed(
    flow: Flow<T>,
    action: (T) -> Unit
) {
    collectWithLifecycle(
        lifecycle = lifecycle,
        scope = lifecycleScope,
        flow = flow,
        action = action,
        minActiveState = Lifecycle.State.RESUMED
    )
}

/**
 * Комбинирует 6 потоков в один через [transform].
 */
public fun <T1, T2, T3, T4, T5, T6, R> combine(
    flow: Flow<T1>,
    flow2: Flow<T2>,
    flow3: Flow<T3>,
    flow4: Flow<T4>,
    flow5: Flow<T5>,
    flow6: Flow<T6>,
    transform: suspend (T1, T2, T3, T4, T5, T6) -> R
): Flow<R> {
    // The args order matches the parameter order. Each cast relies on that.
    return kotlinx.coroutines.flow.combine(
        flow, flow2, flow3, flow4, flow5, flow6
    ) { args: Array<Any?> ->
        @Suppress("UNCHECKED_CAST")
        transform(
            args[0] as T1, args[1] as T2, args[2] as T3,
            args[3] as T4, args[4] as T5, args[5] as T6
        )
    }
}

// Для data-классов, примитивов и строк — toString(), для остальных — имя класса.
private val Any?.describeValue: String?
    get() {
        if (this == null) return null
        val kClass = this::class
        return when {
            kClass.isData -> toString()
            // This is non-null for boxed primitives such as Int.
            kClass.javaPrimitiveType != null -> toString()
            this is String -> toString()
            else -> kClass.simpleName
        }
    }


/**
 * Создаёт обработчик событий из UI, который гарантирует последовательное выполнение
 * через flow с [dispatcher].
 */
public fun <T> eventHandler(
    scope: CoroutineScope,
    dispatcher: CoroutineDispatcher,
    logger: Logger,
    throttleTime: Long = 0,
    handler: (T) -> Unit
): (T) -> Unit {
    // The channel is unlimited, so trySend never fails, and events sent before the collector
    // subscribes are still delivered.
    val channel = Channel<T>(Channel.UNLIMITED)

    // There is a single collector, so the handler runs one event at a time on the dispatcher.
    channel.receiveAsFlow().throttleFirstUntilChanged(throttleTime)
        .onEach {
            logger.debug("Event: ${it.describeValue}")
            handler(it)
        }
        .flowOn(dispatcher)
        .launchIn(scope)

    return {
        // This does not suspend, so the UI can call it from any thread.
        channel.trySend(it)
    }
}

public fun <T> Flow<T>.eventIn(scope: CoroutineScope, dispatcher: CoroutineDispatcher): MutableEventFlow<T> {
    val stateFlow = MutableEventFlow<T>()
    scope.launch(dispatcher) {
        collect {
            stateFlow.value = it
        }
    }
    return stateFlow
}

public fun ViewModel.launchInViewModel(
    context: CoroutineContext = EmptyCoroutineContext,
    start: CoroutineStart = CoroutineStart.DEFAULT,
    block: suspend CoroutineScope.() -> Unit
): Job =
    viewModelScope.launch(context, start, block)

/**
 * Создаёт flow для одноразовых эвентов с логированием.
 */
public fun <T> sideEffect(
    scope: CoroutineScope,
    dispatcher: CoroutineDispatcher,
    logger: Logger,
    vararg flows: Flow<T>
): MutableEventFlow<T> {
    // All flows are collected concurrently. Nulls are dropped before logging.
    val flow = merge(*flows).filterNotNull().onEach {
            logger.debug("Effect: ${it.describeValue}")
    }
    return flow.eventIn(scope, dispatcher)
}

public fun <T> ViewModel.viewModelStateIn(
    dispatcher: CoroutineDispatcher,
    logger: Logger,
    initialState: T,
    flow: Flow<T>
): StateFlow<T> {
    return stateFlow(
        scope = viewModelScope,
        dispatcher = dispatcher,
        logger = logger,
        initialState = initialState,
        flow = flow
    )
}

public fun <T> stateFlow(
    scope: CoroutineScope,
    dispatcher: CoroutineDispatcher,
    logger: Logger,
    initialState: T,
    flow: Flow<T>,
): StateFlow<T> {
    // Consecutive equal states are logged once. Eagerly starts the upstream at once, whether or
    // not anyone subscribes. It runs until the scope is cancelled, and initialState is visible
    // until the first value arrives.
    return flow.distinctUntilChanged().onEach {
            logger.debug("State: ${it.describeValue}")
    }.stateIn(
        scope = scope + dispatcher,
        started = SharingStarted.Eagerly,
        initialValue = initialState
    )
}

/**
 * Дросселирует поток событий: пропускает первое значение в каждом окне [windowDuration] мс,
 * остальные значения в этом окне отбрасываются.
 */
public fun <T> Flow<T>.throttleFirst(windowDuration: Long): Flow<T> {
    if (windowDuration <= 0) return this
    return flow {
        // The first window opens when collection starts, not at the first value.
        var lastEmissionTime = System.currentTimeMillis()
        var emitted = false

        collect { value ->
            val elapsed = System.currentTimeMillis() - lastEmissionTime

            if (elapsed >= windowDuration) {
                // Начинается новое окно
                lastEmissionTime += (elapsed / windowDuration) * windowDuration
                emitted = false
            }
            if (!emitted) {
                emit(value)
                emitted = true
            }
        }
    }
}

/**
 * Дросселирует поток событий: одинаковые значения пропускаются не чаще чем раз в [windowDuration] мс,
 * изменившееся значение пропускается сразу. Для событий из UI
 */
public fun <T> Flow<T>.throttleFirstUntilChanged(windowDuration: Long): Flow<T> {
    if (windowDuration <= 0) return this
    return flow {
        var lastEmissionTime = System.currentTimeMillis()
        var emitted = false
        // On the first value, null counts as unchanged. It still passes because emitted starts
        // false.
        var lastValue: T? = null

        collect { value ->
            val elapsed = System.currentTimeMillis() - lastEmissionTime

            if (lastValue != value || elapsed >= windowDuration) {
                // Новое значение или новое окно — можно испустить сразу
                lastEmissionTime += (elapsed / windowDuration) * windowDuration
                emitted = false
            }
            if (!emitted) {
                emit(value)
                emitted = true
            }
            lastValue = value
        }
    }
}
