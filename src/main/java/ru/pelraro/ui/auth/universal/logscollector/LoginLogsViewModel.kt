/*
 * Drives a hidden log export on the login screen. A press held for eight seconds moves `state` to
 * `LONG_CLICKED`, and the view reacts to that state. `saveLogs` runs the interactor in the app
 * scope and records `SAVED` or `NOT_SAVED`. `onAttached` maps each state to a view callback and
 * resets one-shot results to `INITIAL`.
 */
package ru.pelraro.ui.auth.universal.logscollector

import androidx.lifecycle.viewModelScope
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import ru.pelraro.march.viewmodel.ViewModel
import ru.pelraro.util.log.Log

@HiltViewModel
class LoginLogsViewModel @Inject constructor(
    logsInteractor: LoginLogsInteractor,
    private val appScope: CoroutineScope,
    private val dispatcher: CoroutineDispatcher
) : ViewModel<LoginLogsViewModel.View>() {

    private val interactor = logsInteractor
    private val log = Log.getLog("LoginLogsViewModel")

    private val state = MutableStateFlow(State.INITIAL)
    private var longClickJob: Job? = null

    /**
     * If `cancelLongClick` is not called within 8000 ms, the job completes and marks the long
     * click.
     */
    fun startLongClickCounter() {
        longClickJob = viewModelScope.launch {
            log.d("Start long click delay")
            delay(1000L * 8)
            log.d("Long clicked")
            state.value = State.LONG_CLICKED
        }
    }

    fun cancelLongClick() {
        log.d("Long click cancelled")
        longClickJob?.cancel()
    }

    /**
     * Resetting first and resetting after each result lets identical consecutive outcomes re-emit,
     * since StateFlow drops equal values. The app scope keeps the save running even if this
     * ViewModel is cleared.
     */
    fun saveLogs() {
        state.value = State.INITIAL
        appScope.launch(dispatcher) {
            val result = interactor.saveLogs()
            state.value = if (result) State.SAVED else State.NOT_SAVED
        }
    }

    override fun onAttached(consumer: ViewModel.FlowConsumer<LoginLogsViewModel.View>) {
        consumer.observeFlow(state) { logsState ->
            when (logsState) {
                State.LONG_CLICKED -> onLongClicked()
                State.SAVED -> {
                    onLogsSaved()
                    // Marks the result as consumed so it is not delivered again on re-attach.
                    state.value = State.INITIAL
                }

                State.NOT_SAVED -> {
                    onLogsNotSaved()
                    state.value = State.INITIAL
                }

                State.INITIAL -> {}
            }
        }
    }

    enum class State {
        INITIAL, LONG_CLICKED, NOT_SAVED, SAVED
    }

    interface View {
        fun onLongClicked()
        fun onLogsSaved()
        fun onLogsNotSaved()
    }

    companion object {
        const val LONG_CLICK_TIMEOUT_SEC = 8
    }
}
