package ru.pelraro.util.push

import android.content.Context
import androidx.hilt.work.HiltWorker
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import dagger.assisted.Assisted
import dagger.assisted.AssistedInject
import javax.inject.Provider
import ru.pelraro.arbiter.RequestArbiter
import ru.pelraro.logic.content.DataManager
import ru.pelraro.logic.content.impl.DataManagerChecker
import ru.pelraro.data.cmd.server.RequestSyncPushFiltersCmd
import ru.pelraro.util.log.Log
import ru.pelraro.utils.Locator
import ru.pelraro.utils.SafetyDependenciesProvider

/**
 * Checks the push registration from the settings screen: once the data manager is ready, sends
 * the push settings (with the current token) of every account to the server again, as
 * SettingsUtil.sendSettingsAllAccounts does, and waits for the answer.
 */
@HiltWorker
class PushTokenCheckWorker @AssistedInject constructor(
    @Assisted context: Context,
    @Assisted parameters: WorkerParameters,
    private val dataManager: Provider<DataManager>,
    private val provider: SafetyDependenciesProvider
) : CoroutineWorker(context, parameters) {

    override suspend fun doWork(): Result {
        DataManagerChecker(provider.getDependency(dataManager)).waitUntilInitialized()
        val arbiter = Locator.locate(applicationContext, RequestArbiter::class.java)
        return when (val result = RequestSyncPushFiltersCmd(applicationContext).execute(arbiter).await().asResult()) {
            is ru.pelraro.kit.result.tools.Result.Success -> {
                LOG.i("Push settings sent")
                Result.success()
            }
            is ru.pelraro.kit.result.tools.Result.Failure -> {
                LOG.w("Push settings not sent: ${result.error}")
                Result.failure()
            }
        }
    }

    companion object {
        private val LOG = Log.getLog("PushTokenCheckWorker")
    }
}
