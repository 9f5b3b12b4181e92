/*
 * Sends a rating for a message summary to the repository and republishes the returned summary as a
 * Full state on rates. It reuses the load state type, so both flows can be handled together.
 */
package ru.pelraro.ui.fragments.mailbox.mailview.interactor.summarize

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import ru.pelraro.data.cmd.server.summarize.SummarizeRate
import ru.pelraro.data.cmd.server.summarize.SummarizeRepository

class RateSummarizeUseCase(private val repository: SummarizeRepository) {

    private val rateEvents = MutableSharedFlow<LoadSummarizeUseCase.SummarizeState>()

    val rates: Flow<LoadSummarizeUseCase.SummarizeState> = rateEvents

    suspend fun rateSummary(messageId: String, rate: SummarizeRate) {
        // Exceptions here propagate to the caller, and nothing is emitted.
        val summarize = repository.rateSummarize(messageId, rate)
        rateEvents.emit(LoadSummarizeUseCase.SummarizeState.Full(summarize.text, summarize.rate))
    }
}
