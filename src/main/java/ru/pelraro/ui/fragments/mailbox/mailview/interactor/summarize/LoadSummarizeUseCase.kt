/*
 * Turns summary requests for a message into one stream of UI states. loadSummarize asks the
 * repository for a summary and pushes a full result or a classified error into a shared flow.
 * Streamed chunks from the repository are mapped on their own path, and state merges both sources.
 * A collector must already be subscribed when loadSummarize runs, or that call's result is lost.
 */
package ru.pelraro.ui.fragments.mailbox.mailview.interactor.summarize

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.merge
import ru.pelraro.config.Configuration
import ru.pelraro.data.cmd.server.summarize.SummarizeRate
import ru.pelraro.data.cmd.server.summarize.SummarizeRepository
import ru.pelraro.error.NetworkConnectionException
import ru.pelraro.util.log.Logger

class LoadSummarizeUseCase(
    private val log: Logger,
    private val configuration: Configuration.Summarize,
    private val repository: SummarizeRepository
) {

    /**
     * With no replay or buffer, emit suspends until every active collector has taken the value,
     * and a value emitted with no collector is dropped.
     */
    private val stateEvents = MutableSharedFlow<SummarizeState>()

    // Full results and errors from load requests, merged with streamed chunks; a failing stream ends in CommonError
    val state: Flow<SummarizeState> = merge(
        stateEvents,
        repository.observeChunks().map { chunk ->
            log.d("chunk received")
            SummarizeState.Chunk(
                text = chunk.delta,
                finished = chunk.finished
            )
        }
    ).catch { emit(SummarizeState.Error.CommonError) }

    suspend fun loadSummarize(messageId: String) {
        log.d("load request")
        try {
            val summarize = repository.loadSummarize(messageId, configuration.streamingEnabled)
            if (summarize != null) {
                log.d("full summarize received")
                stateEvents.emit(SummarizeState.Full(summarize.text, summarize.rate))
            } else {
                stateEvents.emit(SummarizeState.Error.CommonError)
            }
        } catch (e: NetworkConnectionException) {
            log.e("loading network error", e)
            stateEvents.emit(SummarizeState.Error.NetworkError)
        } catch (e: Exception) {
            log.e("loading error", e)
            stateEvents.emit(SummarizeState.Error.CommonError)
        }
    }

    /**
     * Full holds a complete text with an optional rate, and Chunk holds one streamed delta along
     * with the chunk's finished flag.
     */
    sealed interface SummarizeState {
        data class Full(val text: String, val rate: SummarizeRate?) : SummarizeState
        data class Chunk(val text: String, val finished: Boolean) : SummarizeState
        sealed interface Error : SummarizeState {
            object NetworkError : Error
            object CommonError : Error
        }
    }
}
