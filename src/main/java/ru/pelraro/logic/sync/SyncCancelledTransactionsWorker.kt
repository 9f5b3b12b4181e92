/*
 * Runs a background job that waits for the data manager to initialize and then reports the outcome
 * of its pending future to WorkManager. A nested command cancels all transactions and sorts its
 * failures: concurrency interruptions end quietly, and anything else is logged and rethrown.
 */
package ru.pelraro.logic.sync

import android.content.Context
import androidx.hilt.work.HiltWorker
import androidx.work.CoroutineWorker
import androidx.work.ListenableWorker
import androidx.work.WorkerParameters
import dagger.assisted.Assisted
import dagger.assisted.AssistedInject
import java.util.concurrent.CancellationException
import java.util.concurrent.ExecutionException
import javax.inject.Provider
import ru.pelraro.analytics.MailAppAnalytics
import ru.pelraro.logic.cmd.CancelAllTransactionsCmd
import ru.pelraro.logic.content.DataManager
import ru.pelraro.logic.content.impl.DataManagerChecker
import ru.pelraro.mailbox.cmd.Command
import ru.pelraro.mailbox.cmd.CommandExecutor
import ru.pelraro.mailbox.cmd.CommandStatus
import ru.pelraro.mailbox.cmd.ExecutorSelector
import ru.pelraro.util.log.Log
import ru.pelraro.utils.SafetyDependenciesProvider

@HiltWorker
class SyncCancelledTransactionsWorker @AssistedInject constructor(
    @Assisted context: Context,
    @Assisted workerParameters: WorkerParameters,
    private val dataManager: Provider<DataManager>,
    private val analytics: Provider<MailAppAnalytics>,
    private val provider: SafetyDependenciesProvider
) : CoroutineWorker(context, workerParameters) {

    companion object {
        private val log = Log.getLog("SyncCancelledTransactionsWorker")
    }

    override suspend fun doWork(): ListenableWorker.Result {
        // The pending future is read only after waitUntilInitialized returns inside apply. Success
        // maps to success and Failure to failure, with no retry.
        return when (provider.getDependency(dataManager).apply {
            DataManagerChecker(this).waitUntilInitialized()
        }.pendingFuture.await().asResult()) {
            is ru.pelraro.kit.result.tools.Result.Success -> ListenableWorker.Result.success()
            is ru.pelraro.kit.result.tools.Result.Failure -> ListenableWorker.Result.failure()
        }
    }

    class CancelAllTransactionsCommand(private val mContext: Context) : Command<Void, CommandStatus<*>?>(null) {

        override fun onExecute(executorSelector: ExecutorSelector): CommandStatus<*>? {
            try {
                // orThrow gives the inner command's value or throws. The value is cast to
                // CommandStatus, so a value of another type throws ClassCastException, which the
                // Throwable branch logs and rethrows.
                return CancelAllTransactionsCmd(mContext).execute(executorSelector).orThrow as CommandStatus<*>
            } catch (e: InterruptedException) {
                log.d("error", e)
            } catch (e: ExecutionException) {
                log.d("error", e)
            } catch (e: CancellationException) {
                log.d("error", e)
            } catch (th: Throwable) {
                log.e("Unexpected error", th)
                throw th
            }
            return null
        }

        /**
         * Runs on the executor used for command groups, like the radar upload command.
         */
        override fun selectCodeExecutor(executorSelector: ExecutorSelector): CommandExecutor =
            executorSelector.commandGroupExecutor

    }

}
