/*
 * Runs a background job that waits for the data manager to finish initializing and then reports
 * the outcome of its accounts future to WorkManager. A nested command uploads stored radar events
 * and never fails its caller.
 */
package ru.pelraro.logic.sync

import android.content.Context
import androidx.hilt.work.HiltWorker
import androidx.work.CoroutineWorker
import androidx.work.ListenableWorker
import androidx.work.WorkerParameters
import dagger.assisted.Assisted
import dagger.assisted.AssistedInject
import javax.inject.Provider
import ru.pelraro.logic.content.DataManager
import ru.pelraro.logic.content.impl.DataManagerChecker
import ru.pelraro.mailbox.cmd.Command
import ru.pelraro.mailbox.cmd.CommandExecutor
import ru.pelraro.mailbox.cmd.CommandStatus
import ru.pelraro.mailbox.cmd.ExecutorSelector
import ru.pelraro.util.analytics.logger.radar.RadarEventStoreImpl
import ru.pelraro.util.analytics.logger.radar.UploadRadarEventsCmd
import ru.pelraro.util.log.Log
import ru.pelraro.utils.SafetyDependenciesProvider

@HiltWorker
class SendRadarLogsWorker @AssistedInject constructor(
    @Assisted context: Context,
    @Assisted workerParameters: WorkerParameters,
    private val dataManager: Provider<DataManager>,
    private val provider: SafetyDependenciesProvider
) : CoroutineWorker(context, workerParameters) {

    companion object {
        private val log = Log.getLog("SendRadarLogsWorker")
    }

    override suspend fun doWork(): ListenableWorker.Result {
        // waitUntilInitialized runs inside apply, so the future is read only after initialization.
        // The awaited value is mapped through asResult: Success gives success and Failure gives
        // failure, with no retry.
        return when (provider.getDependency(dataManager).apply {
            DataManagerChecker(this).waitUntilInitialized()
        }.accountsFuture.await().asResult()) {
            is ru.pelraro.kit.result.tools.Result.Success -> ListenableWorker.Result.success()
            is ru.pelraro.kit.result.tools.Result.Failure -> ListenableWorker.Result.failure()
        }
    }

    class UploadRadarEventsJobCmd(private val mContext: Context) : Command<Void, CommandStatus<*>?>(null) {

        override fun onExecute(executorSelector: ExecutorSelector): CommandStatus<*>? {
            // Any throwable from getting the store or from the upload is logged here and not
            // rethrown, so a failed upload still ends with an OK status.
            try {
                val eventStore = RadarEventStoreImpl.getInstance(mContext)
                UploadRadarEventsCmd(mContext, eventStore).execute(executorSelector).orThrow
            } catch (th: Throwable) {
                log.e("Unexpected error", th)
            }
            return CommandStatus.OK<Any?>()
        }

        /**
         * Runs on the executor used for command groups.
         */
        override fun selectCodeExecutor(executorSelector: ExecutorSelector): CommandExecutor =
            executorSelector.commandGroupExecutor

    }
}
