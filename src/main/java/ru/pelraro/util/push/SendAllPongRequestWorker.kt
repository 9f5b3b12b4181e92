/*
 * Runs as a Hilt-injected WorkManager coroutine job that may first report an "open" push analytics
 * event. It then waits for the data manager to initialize and turns the outcome of its search
 * future into work success or failure. The worker's input, the triggering URL and whether to run
 * under a supervisor job, is read into fields at construction, before doWork runs. A nested
 * command wraps a pong command group and turns any exception into an error status.
 */
package ru.pelraro.util.push

import android.content.Context
import androidx.hilt.work.HiltWorker
import androidx.work.CoroutineWorker
import androidx.work.ListenableWorker
import androidx.work.WorkerParameters
import dagger.assisted.Assisted
import dagger.assisted.AssistedInject
import java.util.concurrent.TimeUnit
import javax.inject.Provider
import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.withContext
import ru.pelraro.analytics.MailAppAnalytics
import ru.pelraro.config.ConfigurationRepository
import ru.pelraro.kit.result.tools.Result as KitResult
import ru.pelraro.logic.cmd.SendPongCommandGroup
import ru.pelraro.logic.content.DataManager
import ru.pelraro.logic.content.impl.DataManagerChecker
import ru.pelraro.mailbox.cmd.Command
import ru.pelraro.mailbox.cmd.CommandExecutor
import ru.pelraro.mailbox.cmd.CommandStatus
import ru.pelraro.mailbox.cmd.ExecutorSelector
import ru.pelraro.march.internal.work.CustomWorkerParameters
import ru.pelraro.march.internal.work.WorkerParametersExtension
import ru.pelraro.util.PushAnalyticUrlData
import ru.pelraro.utils.SafetyDependenciesProvider

@HiltWorker
class SendAllPongRequestWorker @AssistedInject constructor(
    @Assisted appContext: Context,
    @Assisted params: WorkerParameters,
    private val dataManager: Provider<DataManager>,
    private val analytics: Provider<MailAppAnalytics>,
    private val configurationRepository: Provider<ConfigurationRepository>,
    private val provider: SafetyDependenciesProvider,
) : CoroutineWorker(appContext, params) {

    /**
     * Runs on the selector's command-group executor and passes null to the base constructor.
     */
    class SendPongRequestCommand(private val context: Context) : Command<Void, CommandStatus<*>>(null) {
        override fun selectCodeExecutor(selector: ExecutorSelector): CommandExecutor {
            return selector.commandGroupExecutor
        }

        /**
         * getOrThrow throws when the pong group fails, and any Exception, thrown there or before,
         * becomes an ERROR status; otherwise the result is OK.
         */
        override fun onExecute(selector: ExecutorSelector): CommandStatus<*> {
            try {
                SendPongCommandGroup(context).execute(selector).getOrThrow()
            } catch (e: Exception) {
                return CommandStatus.ERROR<Any>()
            }
            return CommandStatus.OK<Any>()
        }
    }

    /**
     * Each of these fields decodes the worker's input into a new Params and reads one delegated
     * property from it.
     */
    private val urlTriggeredWorker: String =
        (with(WorkerParametersExtension) { params.toCustomWorkerParameters(Params()) } as Params).urlTriggeredWorker

    private val needUseSupervisorJob: Boolean =
        (with(WorkerParametersExtension) { params.toCustomWorkerParameters(Params()) } as Params).needUseSupervisorJob

    /**
     * A SupervisorJob is not cancelled when a child fails, while a plain Job is.
     */
    private val job: CompletableJob = if (needUseSupervisorJob) SupervisorJob() else Job()

    /**
     * Drops the fraction, so 5999 ms gives 5 seconds.
     */
    private fun getTimeStamp() =
        TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis())

    override suspend fun doWork() : ListenableWorker.Result {
        // Putting job in the context makes it the parent of this block in place of the caller's
        // job.
        return withContext(job) {
            provider.getDependency(configurationRepository).apply {
                // The open event is reported only when this flag is on and the URL parses into
                // data whose event is exactly "open"; the last argument is always true here.
                if (configuration.isAnalyticSendingAckAndOpenEnabled) {
                    val analyticUrlData = PushAnalyticUrlData.fromUrl(urlTriggeredWorker)
                    if (analyticUrlData != null && analyticUrlData.event == "open") {
                        val timeStamp = getTimeStamp()
                        provider.getDependency(analytics).sendingOpenUrlWorkStarted(
                                analyticUrlData.pushTokenHash,
                                analyticUrlData.campaignId,
                                analyticUrlData.account,
                                timeStamp,
                                true
                        )
                    }
                }
            }
            // Initialization must finish before the search future is read; awaiting it suspends
            // until it completes, and Success or Failure selects the work result, so a retry is
            // never requested.
            val dataManager = provider.getDependency(dataManager)
            DataManagerChecker(dataManager).waitUntilInitialized()
            return@withContext dataManager.searchFuture.await().asResult().let {
                when (it) {
                    is KitResult.Success -> ListenableWorker.Result.success()
                    is KitResult.Failure -> ListenableWorker.Result.failure()
                }
            }
        }
    }

    companion object {
        const val uniqueId = "SendAllPongRequestWorkerUniqueName"
    }

    /**
     * Each property is delegated to a string or boolean entry of the worker's custom parameters.
     */
    class Params : CustomWorkerParameters() {
        var urlTriggeredWorker: String by string()
        var needUseSupervisorJob: Boolean by boolean()
    }

}
