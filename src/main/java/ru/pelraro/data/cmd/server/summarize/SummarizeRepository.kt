/*
 * Runs the summary commands for the active login on ioDispatcher. loadSummarize can stream: before
 * the request runs, it installs a receiver on the interceptor, matched by the request's path tag.
 * Each parsed chunk is appended to a local buffer and also emitted to observeChunks. The buffered
 * text takes precedence over the command's own result, and the receiver is removed when the call
 * ends. rateSummarize runs SummarizeRateRequest and returns its Summarize.
 */
package ru.pelraro.data.cmd.server.summarize

import com.squareup.moshi.Moshi
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.withContext
import ru.pelraro.arbiter.RequestArbiter
import ru.pelraro.config.Configuration
import ru.pelraro.logic.content.DataManager
import ru.pelraro.mailbox.cmd.Command
import ru.pelraro.mailbox.cmd.CommandStatus
import ru.pelraro.util.log.Logger
import ru.pelraro.utils.Locator

/**
 * Loads and rates message summaries. With streaming, the server's partial answers are read by
 * the interceptor and handed on through observeChunks; the full text is also returned by
 * loadSummarize once the stream ends.
 */
class SummarizeRepository(
    private val interceptor: SummarizeChunkInterceptor,
    private val dataManager: DataManager,
    private val ioDispatcher: CoroutineDispatcher,
    moshi: Moshi,
    private val log: Logger,
    private val configuration: Configuration.Summarize
) {

    private val chunkAdapter = moshi.adapter(SummarizeChunkedDto::class.java)

    /**
     * There is no replay, and tryEmit never suspends. With no collector a chunk is simply dropped.
     * When 64 chunks are already waiting for a slow collector, later ones are dropped from the
     * flow but still reach the returned text.
     */
    private val chunks = MutableSharedFlow<SummarizeChunkDto>(extraBufferCapacity = 64)

    fun observeChunks(): Flow<SummarizeChunkDto> = chunks

    /**
     * Returns null when the server gave no summary text.
     */
    suspend fun loadSummarize(messageId: String, streaming: Boolean): Summarize? = withContext(ioDispatcher) {
        val context = dataManager.applicationContext
        // The summary group comes from configuration and is sent with every load.
        val params = SummarizeParams(dataManager.activeLogin, context, messageId, streaming, configuration.group)
        val streamed = StringBuilder()
        if (streaming) {
            interceptor.setReceiver(object : SummarizeChunkInterceptor.SummarizeChunkReceiver {
                override fun onChunk(chunkJson: String) {
                    if (chunkJson.isBlank()) return
                    // A chunk that fails to parse, or that parses with a null body, is logged or
                    // ignored and skipped, and the stream continues.
                    val chunk = runCatching { chunkAdapter.fromJson(chunkJson)?.body }
                        .onFailure { log.e("bad summarize chunk", it) }
                        .getOrNull() ?: return
                    streamed.append(chunk.delta)
                    chunks.tryEmit(chunk)
                }

                override fun tag(): String = MailSummarizeRequest.tagFor(messageId)
            })
        }
        try {
            val status = execute(MailSummarizeRequest(context, params, 0, 0))
            // If anything was streamed, the streamed text wins. Otherwise the command's data is
            // used, but only when the status is OK and the data is a String.
            val text = if (streamed.isNotEmpty()) streamed.toString() else (status as? CommandStatus.OK<*>)?.data as? String
            // Throws only when there is no text and the status is not OK. Streamed text returns
            // even with a failed status, and an OK status without String data gives null.
            if (text == null && status !is CommandStatus.OK<*>) {
                throw IllegalStateException("summarize request failed: $status")
            }
            // An empty text gives null, the same as no text.
            text?.takeIf { it.isNotEmpty() }?.let { Summarize(it) }
        } finally {
            if (streaming) {
                // Cleared in finally, so a failed or cancelled request does not leave this call's
                // receiver on the interceptor.
                interceptor.setReceiver(null)
            }
        }
    }

    /**
     * Throws when the server does not accept the rate.
     */
    suspend fun rateSummarize(messageId: String, rate: SummarizeRate): Summarize = withContext(ioDispatcher) {
        val context = dataManager.applicationContext
        // Any status other than OK, or OK data that is not a Summarize, ends in
        // IllegalStateException.
        val status = execute(SummarizeRateRequest(context, SummarizeRateRequest.Params(dataManager.activeLogin, context, messageId, rate)))
        (status as? CommandStatus.OK<*>)?.data as? Summarize
            ?: throw IllegalStateException("summarize rate failed: $status")
    }

    private fun execute(command: Command<*, *>): Any? {
        // The command runs through the located RequestArbiter. The value of getOrThrow is
        // discarded, and the status is read back from command.result.
        command.execute(Locator.locate(dataManager.applicationContext, RequestArbiter::class.java)).getOrThrow()
        return command.result
    }

    /** Answer of DataManager.summarizeMessage: the summary text, or the failure (cause and/or message). */
    interface Callback {
        fun onSummaryLoaded(summary: String?)

        fun onSummaryFailed(error: Throwable?, message: String?)
    }

    /** Answer of the DataManager's stored-summary reads and writes. */
    interface DbCallback {
        fun onSummaryLoaded(summary: String?)

        fun onSummarySaved()

        fun onError()
    }
}
