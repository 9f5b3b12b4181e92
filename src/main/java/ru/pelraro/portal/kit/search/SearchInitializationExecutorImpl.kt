/*
 * Runs search initialization as a DatabaseRelatedCommand on the request arbiter and observes the
 * outcome on the immediate scheduler. An OK status sets SearchInitializationState.isReady, but not
 * isFinished. Interruption, cancellation, an exception, ERROR or an unrecognized status each set
 * isFinished, log the cause and report it through an asserter built from the SearchNotInitialized
 * config.
 */
package ru.pelraro.portal.kit.search

import android.content.Context
import ru.pelraro.arbiter.RequestArbiter
import ru.pelraro.asserter.core.AsserterConfigFactory
import ru.pelraro.asserter.core.AsserterFactory
import ru.pelraro.asserter.description.ConstantDescription
import ru.pelraro.data.cmd.database.DatabaseRelatedCommand
import ru.pelraro.mailbox.cmd.CommandStatus
import ru.pelraro.mailbox.cmd.ObservableFuture
import ru.pelraro.mailbox.cmd.Schedulers
import ru.pelraro.search.SearchInitializationExecutor
import ru.pelraro.search.SearchInitializationState
import ru.pelraro.util.log.Log
import ru.pelraro.utils.Locator

class SearchInitializationExecutorImpl(private val context: Context) : SearchInitializationExecutor {
    /**
     * Resolved once, at construction, through Locator, so the context must already provide a
     * RequestArbiter when this object is created.
     */
    private val requestArbiter: RequestArbiter = Locator.locate(context, RequestArbiter::class.java)

    companion object {
        private val log: Log = Log.getLog("SearchInitializationExecutorImpl")
    }

    override fun executeInit(initOperation: () -> Unit) {
        val params = DatabaseRelatedCommand.Params { initOperation() }
        val future = DatabaseRelatedCommand(params).execute(requestArbiter)
        // The observer is attached after execute returns. The following log line marks submission,
        // not completion.
        future.observeResult(Schedulers.immediate(), createResultObserver())
        log.i("Search initialization started")
    }

    private fun createResultObserver() = object : ObservableFuture.ResultObserver<CommandStatus<*>> {
        override fun onInterrupted(reason: Throwable) {
            SearchInitializationState.isFinished = true
            log.e("Search initialization was interrupted", reason)
            reportNotInitialized("onInterrupted", reason)
        }

        override fun onCancelled(reason: Throwable) {
            SearchInitializationState.isFinished = true
            log.e("Search initialization was cancelled", reason)
            reportNotInitialized("onCancelled", reason)
        }

        override fun onSuccess(data: CommandStatus<*>) {
            if (data is CommandStatus.OK<*>) {
                SearchInitializationState.isReady = true
                log.i("Search initialization completed")
            } else if (data is CommandStatus.ERROR<*>) {
                SearchInitializationState.isFinished = true
                log.e("Search initialization failed", data.toThrowable())
                reportNotInitialized("CommandStatus.ERROR", data.toThrowable())
            } else {
                SearchInitializationState.isFinished = true
                log.e("Search initialization failed with result $data")
                // An unrecognized status carries no cause, so a bare RuntimeException is reported.
                reportNotInitialized("Unknown status", RuntimeException())
            }
        }

        override fun onException(reason: Throwable) {
            SearchInitializationState.isFinished = true
            log.e("Search initialization failed with error", reason)
            reportNotInitialized("onException", reason)
        }
    }

    /**
     * Called only from the ERROR branch, where the cast holds. If the status data is not a
     * Throwable, it becomes RuntimeException("Unknown error").
     */
    private fun CommandStatus<*>.toThrowable() =
            (this as CommandStatus.ERROR<*>).data as? Throwable ?: RuntimeException("Unknown error")

    /**
     * Looks up AsserterConfigFactory on each report. text names the failing path, for example
     * "onCancelled", and is attached as a ConstantDescription.
     */
    private fun reportNotInitialized(text: String, reason: Throwable) {
        AsserterFactory
                .create(Locator.locate(context, AsserterConfigFactory::class.java).createByName("SearchNotInitialized"))
                .report("Search is not initialized", reason, ConstantDescription(text))
    }
}
