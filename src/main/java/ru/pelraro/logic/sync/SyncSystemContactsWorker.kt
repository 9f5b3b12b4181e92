/*
 * Runs a contacts sync as a WorkManager coroutine job built by Hilt assisted injection. The worker
 * reads a serialized Bundle from its input data when it is constructed. It gets the contact data
 * manager through the dependency provider, starts the sync with that Bundle and suspends until it
 * finishes. The library result is mapped onto WorkManager success or failure, so retry is never
 * returned.
 */
package ru.pelraro.logic.sync

import android.content.Context
import android.os.Bundle
import androidx.hilt.work.HiltWorker
import androidx.work.CoroutineWorker
import androidx.work.ListenableWorker
import androidx.work.WorkerParameters
import dagger.assisted.Assisted
import dagger.assisted.AssistedInject
import javax.inject.Provider
import ru.pelraro.analytics.MailAppAnalytics
import ru.pelraro.kit.result.tools.Result
import ru.pelraro.logic.content.ContactDataManager
import ru.pelraro.march.internal.work.CustomWorkerParameters
import ru.pelraro.march.internal.work.WorkerParametersExtension
import ru.pelraro.utils.SafetyDependenciesProvider
import ru.pelraro.utils.serialization.SerializableBundle

@HiltWorker
class SyncSystemContactsWorker @AssistedInject constructor(
    @Assisted
    context: Context,
    @Assisted
    workerParameters: WorkerParameters,
    private val contactDataManager: Provider<ContactDataManager>,
    private val analytics: Provider<MailAppAnalytics>,
    private val provider: SafetyDependenciesProvider
) : CoroutineWorker(context, workerParameters) {

    class Params : CustomWorkerParameters() {
        var extra: SerializableBundle? by serializable()
    }

    /**
     * Evaluated at construction, so input data without a Params extra throws a
     * NullPointerException before doWork runs.
     */
    private val extras: Bundle =
        with(WorkerParametersExtension) { workerParameters.toCustomWorkerParameters(Params()) }.extra!!.value()

    override suspend fun doWork(): ListenableWorker.Result {
        return provider.getDependency(contactDataManager)
            .startContactsSync(extras)
            .await()
            .asResult()
            .let {
                // Success and Failure are the two branches, and each maps directly to the matching
                // WorkManager result.
                when (it) {
                    is ru.pelraro.kit.result.tools.Result.Success<*, *> -> ListenableWorker.Result.success()
                    is ru.pelraro.kit.result.tools.Result.Failure<*, *> -> ListenableWorker.Result.failure()
                }
            }
    }

    companion object
}
