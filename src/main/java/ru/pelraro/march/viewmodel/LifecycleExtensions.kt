package ru.pelraro.march.viewmodel

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import ru.pelraro.util.log.Logger

/** Collects [flow] while the fragment is at least STARTED. */
fun <T> Fragment.collectOnFragmentLifecycle(flow: Flow<T>, action: (T) -> Unit) =
    collectOnLifecycle(flow, action)

/** Collects [flow] while the fragment is RESUMED. */
fun <T> Fragment.collectOnFragmentLifecycleResumed(flow: Flow<T>, action: (T) -> Unit) =
    collectOnLifecycleResumed(flow, action)

/** Collects [flow] while the activity is at least STARTED. */
fun <T> FragmentActivity.collectOnActivityLifecycle(flow: Flow<T>, action: (T) -> Unit) =
    collectOnLifecycle(flow, action)

/** Collects [flow] while the owner is at least STARTED; null values are skipped. */
fun <T> LifecycleOwner.observe(flow: Flow<T>, action: (T) -> Unit) {
    flow.flowWithLifecycle(lifecycle, Lifecycle.State.STARTED)
        .filterNotNull()
        .onEach(action)
        .launchIn(lifecycleScope)
}

/**
 * Event handler for UI events: events are handled one at a time on [dispatcher]; an event equal to
 * the previous one is dropped if it comes within [minInterval] ms.
 */
fun <T> CoroutineScope.createEventHandler(
    dispatcher: CoroutineDispatcher,
    logger: Logger,
    minInterval: Long = 0,
    handler: (T) -> Unit
): (T) -> Unit = eventHandler(this, dispatcher, logger, minInterval, handler)

@JvmName("createEventHandlerIn")
fun <T> createEventHandler(
    scope: CoroutineScope,
    dispatcher: CoroutineDispatcher,
    logger: Logger,
    minInterval: Long = 0,
    handler: (T) -> Unit
): (T) -> Unit = eventHandler(scope, dispatcher, logger, minInterval, handler)

/**
 * Event handler without throttling: every event is handled, one at a time, in [context].
 */
fun <T> createEventHandlerDefaults(
    scope: CoroutineScope,
    context: CoroutineContext,
    logger: Logger,
    handler: (T) -> Unit
): (T) -> Unit {
    val channel = Channel<T>(Channel.UNLIMITED)
    channel.receiveAsFlow().onEach {
        logger.debug("Event: $it")
        handler(it)
    }.flowOn(context).launchIn(scope)
    return { channel.trySend(it) }
}

fun androidx.lifecycle.ViewModel.launchInViewModelDefaults(
    context: CoroutineContext = EmptyCoroutineContext,
    block: suspend CoroutineScope.() -> Unit
): Job = viewModelScope.launch(context, block = block)

/** State of [builder] in this scope, starting from [initial]; repeated equal states are dropped. */
fun <T> CoroutineScope.stateIn(
    dispatcher: CoroutineDispatcher,
    logger: Logger,
    initial: T,
    builder: Flow<T>
): StateFlow<T> = stateFlow(this, dispatcher, logger, initial, builder)

@JvmName("stateInScope")
fun <T> stateIn(
    scope: CoroutineScope,
    dispatcher: CoroutineDispatcher,
    logger: Logger,
    initial: T,
    builder: Flow<T>
): StateFlow<T> = stateFlow(scope, dispatcher, logger, initial, builder)

fun <T1, T2, T3, T4, T5, T6, R> combineLatest(
    flow: Flow<T1>,
    flow2: Flow<T2>,
    flow3: Flow<T3>,
    flow4: Flow<T4>,
    flow5: Flow<T5>,
    flow6: Flow<T6>,
    transform: suspend (T1, T2, T3, T4, T5, T6) -> R
): Flow<R> = combine(flow, flow2, flow3, flow4, flow5, flow6, transform)

fun <V, VM : ViewModel<V>> obtainViewModel(fragment: Fragment, clazz: Class<VM>, view: V): VM =
    fragment.viewModel(clazz, view)

fun <V, VM : ViewModel<V>> obtainViewModel(activity: FragmentActivity, clazz: Class<VM>, view: V): VM =
    activity.viewModel(clazz, view)

fun <V, T, VM : ViewModelWithData<V, T>> activityViewModelWithData(
    activity: FragmentActivity,
    clazz: Class<VM>,
    view: V,
    data: T
): VM = activity.viewModelWithData(clazz, view, data)

fun <V, T, VM : ViewModelWithData<V, T>> fragmentViewModelWithData(
    fragment: Fragment,
    clazz: Class<VM>,
    view: V,
    data: T
): VM = fragment.viewModelWithData(clazz, view, data)
