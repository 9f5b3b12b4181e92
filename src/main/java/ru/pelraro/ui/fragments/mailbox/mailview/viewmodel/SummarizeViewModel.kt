/*
 * Drives a message summary screen: construction starts loading the summary for the message id read
 * from saved state, and the UI observes one StateFlow built by merging the loader's states with
 * the rating use case's rates and mapping each value to a UiState. Streamed chunks show as Text
 * until a finished chunk or a full result arrives. Errors become error states and also send
 * analytics events. UI events go through one handler that records analytics and, for a rating,
 * launches the rate request.
 */
package ru.pelraro.ui.fragments.mailbox.mailview.viewmodel

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import dagger.hilt.android.lifecycle.HiltViewModel

import javax.inject.Inject

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.mapNotNull
import kotlinx.coroutines.flow.merge

import ru.pelraro.analytics.MailAppAnalytics
import ru.pelraro.data.cmd.server.summarize.SummarizeRate
import ru.pelraro.march.viewmodel.createEventHandlerDefaults
import ru.pelraro.march.viewmodel.viewModelStateIn
import ru.pelraro.ui.fragments.mailbox.mailview.interactor.summarize.LoadSummarizeUseCase
import ru.pelraro.ui.fragments.mailbox.mailview.interactor.summarize.RateSummarizeUseCase
import ru.pelraro.util.log.Logger

@HiltViewModel
class SummarizeViewModel @Inject constructor(
    val dispatcher: CoroutineDispatcher,
    private val loadUseCase: LoadSummarizeUseCase,
    private val rateUseCase: RateSummarizeUseCase,
    private val analytics: MailAppAnalytics,
    savedStateHandle: SavedStateHandle,
    appLogger: Logger
) : ViewModel() {

    private val logger = appLogger.createLogger("Summarize")

    /**
     * Saved state must hold "message_id"; if it is missing, the !! throws during construction,
     * before loading starts.
     */
    private val messageId: String = savedStateHandle.get<String>("message_id")!!

    sealed interface UiState {
        object Loading : UiState
        data class Text(val text: String) : UiState
        /**
         * The rate stays null when the finish comes from a streamed chunk; only a Full value
         * supplies one.
         */
        data class Finished(val text: String, val rate: SummarizeRate? = null) : UiState

        sealed interface Error : UiState{
            object NetworkError : Error
            object CommonError : Error
        }
    }

    /**
     * Lazy, so the merged flow is built on first read and starts as Loading; the loader's work is
     * already running from init by then.
     */
    val state: StateFlow<UiState> by lazy {
        val loadedSummarizeFlow = loadUseCase.state
        val ratesSummarizeFlow = rateUseCase.rates
        viewModelStateIn(
            dispatcher,
            logger,
            UiState.Loading,
            merge(loadedSummarizeFlow, ratesSummarizeFlow)
                .mapNotNull { state ->
                    when(state){
                        is LoadSummarizeUseCase.SummarizeState.Chunk ->
                            if (state.finished) {
                                // A finished chunk ends the stream but carries no rate.
                                UiState.Finished(state.text)
                            } else {
                                UiState.Text(state.text)
                            }
                        is LoadSummarizeUseCase.SummarizeState.Error.CommonError -> {
                            analytics.summarizeError()
                            UiState.Error.CommonError
                        }
                        is LoadSummarizeUseCase.SummarizeState.Error.NetworkError -> {
                            analytics.summarizeNetworkError()
                            UiState.Error.NetworkError
                        }
                        is LoadSummarizeUseCase.SummarizeState.Full -> {
                            // The flag only limits the analytics call: if Full arrives twice, both
                            // values become Finished but the event is sent once.
                            if(!fullShown){
                                analytics.fullSummarizeShown()
                                fullShown = true
                            }
                            UiState.Finished(
                                text = state.text,
                                rate = state.rate
                            )
                        }
                    }
                }
        )
    }

    // Makes sure the full summary is reported to analytics only once.
    private var fullShown = false

    sealed interface Event {
        class OnRateClick(val rate: SummarizeRate) : Event
        object Close : Event
    }

    val handler: (Event) -> Unit by lazy {
        createEventHandlerDefaults<Event>(viewModelScope, dispatcher, logger) { event ->
            when(event) {
                is Event.OnRateClick -> {
                    analytics.onSummarizeRateClick(event.rate.name)
                    // The rating runs in its own coroutine tied to viewModelScope and is not
                    // awaited. Anything the use case publishes on its rates flow reaches state
                    // through the merge above.
                    viewModelScope.launch {
                        rateUseCase.rateSummary(messageId, event.rate)
                    }
                }

                is Event.Close -> {
                    // Close only records analytics; the view model changes no state for it.
                    analytics.onSummarizeClosedByCross()
                }
            }
        }
    }

    init {
        // Loading starts at construction, whether or not state has been collected yet, and is
        // cancelled with viewModelScope.
        viewModelScope.launch {
            loadUseCase.loadSummarize(messageId)
        }
    }
}
