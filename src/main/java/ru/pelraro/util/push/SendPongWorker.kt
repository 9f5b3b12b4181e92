/*
 * Reports a push "open" analytics event when the configuration allows it, then waits for the data
 * manager to be ready and asks it for an account by the callback URL. The callback URL comes from
 * the worker's input data through Params and is used for both steps. The analytics report is
 * optional and never changes the outcome. Only the account future's result decides whether
 * WorkManager sees success or failure.
 */
package ru.pelraro.util.push

import android.content.Context
import androidx.hilt.work.HiltWorker
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import dagger.assisted.Assisted
import dagger.assisted.AssistedInject
import java.util.concurrent.TimeUnit
import javax.inject.Provider
import ru.pelraro.analytics.MailAppAnalytics
import ru.pelraro.config.ConfigurationRepository
import ru.pelraro.logic.content.DataManager
import ru.pelraro.logic.content.impl.DataManagerChecker
import ru.pelraro.march.internal.work.CustomWorkerParameters
import ru.pelraro.march.internal.work.WorkerParametersExtension
import ru.pelraro.util.PushAnalyticUrlData
import ru.pelraro.utils.SafetyDependenciesProvider

@HiltWorker
internal class SendPongWorker @AssistedInject constructor(
    @Assisted context: Context,
    @Assisted workerParameters: WorkerParameters,
    private val dataManager: Provider<DataManager>,
    private val analytics: Provider<MailAppAnalytics>,
    private val configurationRepository: ConfigurationRepository,
    private val provider: SafetyDependenciesProvider,
) : CoroutineWorker(context, workerParameters) {

    /**
     * Read once when the worker is constructed, so every later step uses the same input value.
     */
    private val callbackUrl =
        WorkerParametersExtension.toCustomWorkerParameters(workerParameters, Params()).callbackUrl

    /**
     * The current time in whole seconds, truncated; for example 12_345 ms gives 12.
     */
    private fun getTimeStamp() = TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis())

    override suspend fun doWork(): Result {
        if (configurationRepository.getConfiguration().isAnalyticSendingAckAndOpenEnabled) {
            // Both a URL that does not parse (null) and any event other than "open" skip the
            // analytics call without affecting the result.
            PushAnalyticUrlData.fromUrl(callbackUrl)?.takeIf {
                it.event == "open"
            }?.run {
                val timeStamp = getTimeStamp()
                provider.getDependency(analytics).sendingOpenUrlWorkStarted(
                    pushTokenHash,
                    campaignId,
                    account,
                    timeStamp,
                    false
                )
            }
        }

        val dataManager = provider.getDependency(dataManager)
        val checker = DataManagerChecker(dataManager)
        // Must finish before getAccountFuture is called, because the data manager is only queried
        // once it is initialized.
        checker.waitUntilInitialized()
        // Maps the kit's Success to success() and Failure to failure(), so this worker never asks
        // for a retry.
        with(dataManager.getAccountFuture(callbackUrl).await().asResult()) {
            return when (this) {
                is ru.pelraro.kit.result.tools.Result.Success -> Result.success()
                is ru.pelraro.kit.result.tools.Result.Failure -> Result.failure()
            }
        }
    }

    class Params: CustomWorkerParameters() {
        var callbackUrl: String by string()
    }
}
