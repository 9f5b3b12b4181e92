/*
 * A base ViewModel that drives WebView page loading, publishing a LoadingState flow and a one-shot
 * event flow of type E. Each page start launches a 10-second timer job. If the timer expires,
 * state goes back to Loading with the last started URL, and after three retries it becomes
 * LoadingError. showContent stops the timer, and reload resets the retry count.
 */
package ru.pelraro.auth.webview

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.receiveAsFlow

abstract class WebViewViewModel<E> : ViewModel() {

    private var currentUrl: String? = null

    private var loadJob: Job? = null

    private val mutableState: MutableStateFlow<LoadingState> = MutableStateFlow(LoadingState.Loading(null))

    val state: StateFlow<LoadingState> = mutableState

    private val eventChannel = Channel<E>()

    val eventFlow: Flow<E> = eventChannel.receiveAsFlow()

    /**
     * Starts at 1 and retries run while it is 3 or less, so a fourth timeout ends in LoadingError.
     */
    private var attempt = 1

    // Waits 10 seconds for the page, then retries or reports a failure.
    private val reloadTask = suspend {
        delay(10_000)
        if (attempt <= 3) {
            retry()
        } else {
            onLoadFailed()
        }
    }

    abstract fun load()

    protected open fun retry() {
        attempt += 1
        // Re-emitting Loading with the saved URL asks the observer to load the page again.
        mutableState.value = LoadingState.Loading(currentUrl)
    }

    open fun showContent() {
        loadJob?.cancel()
        mutableState.value = LoadingState.ContentLoaded
    }

    fun cancelLoad() {
        loadJob?.cancel()
        loadJob = null
    }

    open fun onLoadFailed() {
        if (attempt <= 3) {
            retry()
        } else {
            mutableState.value = LoadingState.LoadingError
        }
    }

    /**
     * Leaves the timer running.
     */
    open fun onPageLoaded(url: String?) {
        mutableState.value = LoadingState.PageLoaded
    }

    open fun shouldOverrideUrl(url: String): Boolean {
        return false
    }

    open fun onPageStarted(url: String?) {
        currentUrl = url
        loadJob?.cancel()
        // Cancelling first keeps at most one timer per view model.
        loadJob = viewModelScope.launch {
            reloadTask()
        }
    }

    open fun reload() {
        loadJob?.cancel()
        attempt = 1
        mutableState.value = LoadingState.Loading(currentUrl)
    }

    protected fun sendEvent(event: E) {
        // The channel is unbuffered, so each send waits in its own coroutine for a collector.
        viewModelScope.launch {
            eventChannel.send(event)
        }
    }

    companion object
}
