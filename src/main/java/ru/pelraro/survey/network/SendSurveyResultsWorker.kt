/*
 * Coroutine WorkManager job that sends one survey's answers, with an email and survey id, through
 * DataManager. It reads its inputs from the work parameters through the nested Params schema.
 * doWork waits on DataManagerChecker before sending, then maps the send outcome to success, retry
 * or failure.
 */
package ru.pelraro.survey.network

import android.content.Context
import androidx.hilt.work.HiltWorker
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import dagger.assisted.Assisted
import dagger.assisted.AssistedInject
import javax.inject.Provider
import ru.pelraro.logic.content.DataManager
import ru.pelraro.logic.content.impl.DataManagerChecker
import ru.pelraro.march.internal.work.CustomWorkerParameters
import ru.pelraro.march.internal.work.WorkerParametersExtension.toCustomWorkerParameters
import ru.pelraro.utils.SafetyDependenciesProvider

@HiltWorker
internal class SendSurveyResultsWorker @AssistedInject constructor(
    @Assisted context: Context,
    @Assisted workerParameters: WorkerParameters,
    private val dataManagerProvider: Provider<DataManager>,
    private val safetyDependenciesProvider: SafetyDependenciesProvider
) : CoroutineWorker(context, workerParameters) {

    /**
     * Each of the three fields builds its own Params view over the same workerParameters, so all
     * three describe the same request.
     */
    private val email = workerParameters.toCustomWorkerParameters(Params()).email
    private val surveyId = workerParameters.toCustomWorkerParameters(Params()).surveyId
    private val answersJson = workerParameters.toCustomWorkerParameters(Params()).answersJson

    override suspend fun doWork(): Result {
        val dataManager = safetyDependenciesProvider.getDependency(dataManagerProvider)
        // Runs before sendFeedback, so the send starts only after this call returns.
        DataManagerChecker(dataManager).waitUntilInitialized()
        val sendResult = dataManager.sendFeedback(email, surveyId, answersJson).future.await().asResult()
        return when {
            sendResult.isSuccess -> Result.success()
            // runAttemptCount starts at 0, so a failing send is retried after runs 0, 1 and 2 and
            // fails on the fourth run (count 3).
            runAttemptCount < 3 -> Result.retry()
            else -> Result.failure()
        }
    }

    /**
     * Declares the three typed inputs that the constructor reads back.
     */
    internal class Params : CustomWorkerParameters() {
        var email by string()
        var surveyId by long()
        var answersJson by string()
    }
}
