package ru.pelraro.march.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import dagger.hilt.android.scopes.ViewModelScoped

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import javax.inject.Inject

/**
 * Shares the coroutine scope of the attached [viewModel]. Flow collections and close callbacks
 * registered before a ViewModel is attached are deferred until [attach].
 */
@ViewModelScoped
class SharedViewModelScope @Inject constructor(
    val dispatcher: CoroutineDispatcher
) {

    /**
     * Throws before attach, because viewModel is lateinit.
     */
    val viewModelScope: CoroutineScope
        get() = viewModel.viewModelScope

    lateinit var viewModel: ViewModel

    /** Collections registered before the scope is attached; replayed on [attach]. */
    private val pendingCollections = mutableListOf<Pair<Flow<Any?>, FlowCollector<Any?>>>()
    private val pendingCloseables = mutableListOf<() -> Unit>()

    /**
     * Pending work runs in registration order. The lists are cleared afterwards, so nothing is
     * launched or registered twice.
     */
    fun attach(viewModel: ViewModel) {
        this.viewModel = viewModel
        pendingCollections.forEach { (flow, collector) ->
            viewModel.launchInViewModelDefaults(dispatcher) { flow.collect(collector) }
        }
        pendingCollections.clear()
        pendingCloseables.forEach { callback -> viewModel.addCloseable(callback) }
        pendingCloseables.clear()
    }

    /**
     * Collects [flow] with [collector] in the ViewModel-scoped [viewModelScope]. If no ViewModel
     * is attached yet, the collection starts on [attach].
     */
    @Suppress("UNCHECKED_CAST")
    fun <V> collect(flow: Flow<V>, collector: FlowCollector<V>) {
        // The cast is unchecked, so values reach the collector without any check against V.
        @Suppress("UNCHECKED_CAST")
        val castedHandler = collector as FlowCollector<Any?>

        // Before attach the flow is only queued, and nothing is collected from it until attach.
        if (this::viewModel.isInitialized) {
            launchInScope { flow.collect(castedHandler) }
        } else {
            pendingCollections.add(flow to castedHandler)
        }
    }

    /**
     * Launches a [block] in the ViewModel-scoped [viewModelScope] with the assigned [dispatcher].
     * This scope follows the ViewModel lifecycle, so the [block] will be cancelled when ViewModel
     * instance is no longer needed.
     */
    fun launchInScope(block: suspend CoroutineScope.() -> Unit): Job {
        return viewModelScope.launch(context = dispatcher, block = block)
    }

    /**
     * Adds the [callback] to the [ViewModel]'s closeables. If no ViewModel is attached yet,
     * the callback is added on [attach].
     */
    fun addCloseable(callback: () -> Unit) {
        if (this::viewModel.isInitialized) {
            viewModel.addCloseable(callback)
        } else {
            pendingCloseables.add(callback)
        }
    }
}
