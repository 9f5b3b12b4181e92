/*
 * Runs an intent through the data manager as a WorkManager job, and also provides a command that
 * starts a background service and blocks until the service reports back. The worker reads its
 * intent from serialized parameters when it is constructed. It waits for the data manager to
 * finish initializing, then maps the kit result onto success or failure. StartServiceCommand runs
 * on the command-group executor and hands its intent to BackgroundServiceStarter. It then holds
 * its thread on a one-shot latch until the start listener fires or 30 seconds pass.
 */
package ru.pelraro.util.background

import android.content.Context
import android.content.Intent
import androidx.hilt.work.HiltWorker
import androidx.work.CoroutineWorker
import androidx.work.ListenableWorker
import androidx.work.WorkerParameters
import dagger.assisted.Assisted
import dagger.assisted.AssistedInject
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import javax.inject.Provider
import ru.pelraro.analytics.MailAppAnalytics
import ru.pelraro.android_utils.SdkUtils
import ru.pelraro.kit.result.tools.Result as KitResult
import ru.pelraro.logic.content.DataManager
import ru.pelraro.logic.content.impl.DataManagerChecker
import ru.pelraro.mailbox.cmd.Command
import ru.pelraro.mailbox.cmd.CommandExecutor
import ru.pelraro.mailbox.cmd.CommandStatus
import ru.pelraro.mailbox.cmd.ExecutorSelector
import ru.pelraro.march.internal.work.CustomWorkerParameters
import ru.pelraro.march.internal.work.WorkerParametersExtension
import ru.pelraro.util.log.Log
import ru.pelraro.utils.SafetyDependenciesProvider
import ru.pelraro.utils.serialization.SerializableIntent

@HiltWorker
class StartServiceWorker @AssistedInject constructor(
    @Assisted context: Context,
    @Assisted workerParameters: WorkerParameters,
    private val dataManager: Provider<DataManager>,
    private val analytics: Provider<MailAppAnalytics>,
    private val provider: SafetyDependenciesProvider,
) : CoroutineWorker(context, workerParameters) {

    /**
     * The intent is decoded once per worker instance through Params, and the non-null assertion
     * makes construction throw if the parameters carry no intent.
     */
    private val intent = WorkerParametersExtension.toCustomWorkerParameters(workerParameters, Params()).intent!!.value()

    override suspend fun doWork(): ListenableWorker.Result {
        val manager = provider.getDependency(dataManager)
        // handleIntent needs an initialized manager, so the worker blocks here before calling it.
        DataManagerChecker(manager).waitUntilInitialized()
        val result = manager.handleIntent(intent).await()
        // A KitResult.Failure becomes a WorkManager failure, which WorkManager does not retry.
        return when (result.asResult()) {
            is KitResult.Success -> ListenableWorker.Result.success()
            is KitResult.Failure -> ListenableWorker.Result.failure()
        }
    }

    companion object {
        private val log = Log.getLog("BackgroundServiceStarter")
    }

    class Params : CustomWorkerParameters() {
        var intent by serializable<SerializableIntent>()
    }

    /**
     * Wraps a service start as a command, where params is the intent passed on to the starter.
     */
    class StartServiceCommand(
        private val mContext: Context,
        params: Intent
    ) : Command<Intent, CommandStatus<*>>(params) {

        /**
         * The latch has a count of one, so the first listener call releases the waiting thread and
         * any later calls change nothing.
         */
        private val latch = CountDownLatch(1)

        /**
         * Ждёт завершения запуска сервиса, но не дольше 30 секунд.
         */
        private fun awaitLatch() {
            try {
                latch.await(30, TimeUnit.SECONDS)
            } catch (e: InterruptedException) {
                // Interruption is logged, not rethrown, and the thread's interrupt flag is
                // restored.
                log.e("Background service works long time", e)
                Thread.currentThread().interrupt()
            }
        }

        private fun releaseLatch() {
            latch.countDown()
        }

        override fun selectCodeExecutor(executorSelector: ExecutorSelector): CommandExecutor {
            return executorSelector.commandGroupExecutor
        }

        /**
         * The API 26 check picks the start mode inside the starter. The command returns OK whether
         * the listener fired or the wait timed out or was interrupted, because the outcome of the
         * wait is never read.
         */
        override fun onExecute(executorSelector: ExecutorSelector): CommandStatus<*> {
            val starter = BackgroundServiceStarter(SdkUtils.isAtLeastApi26())
            starter.startWithListener(mContext, params) {
                releaseLatch()
            }
            awaitLatch()
            return CommandStatus.OK<Any?>()
        }
    }
}
