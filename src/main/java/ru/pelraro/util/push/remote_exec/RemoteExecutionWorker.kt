/*
 * Runs a stored intent in the background once the data manager is ready, in two separate ways. The
 * worker reads a serialized intent from its custom parameters when it is built. Its doWork waits
 * for the data manager to initialize, passes the intent to handleShareIntent and maps the awaited
 * outcome to a WorkManager result. The nested command instead runs an intent on a computation
 * executor through whichever RemoteExecution matches the intent's action.
 */
package ru.pelraro.util.push.remote_exec

import android.content.Context
import android.content.Intent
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
import ru.pelraro.mailbox.cmd.EmptyResult
import ru.pelraro.mailbox.cmd.ExecutorSelector
import ru.pelraro.march.internal.work.CustomWorkerParameters
import ru.pelraro.march.internal.work.WorkerParametersExtension
import ru.pelraro.utils.SafetyDependenciesProvider
import ru.pelraro.utils.serialization.SerializableIntent

@HiltWorker
class RemoteExecutionWorker @AssistedInject constructor(
    @Assisted context: Context,
    @Assisted workerParameters: WorkerParameters,
    private val dataManager: Provider<DataManager>,
    private val provider: SafetyDependenciesProvider
) : CoroutineWorker(context, workerParameters) {
    companion object {
        const val uniqueId = "RemoteExecutionWorkerUniqueId"
    }

    class Params : CustomWorkerParameters() {
        var intent: SerializableIntent? by serializable()
    }

    /**
     * Read at construction, so a missing intent parameter throws a NullPointerException here and
     * the worker fails before doWork runs.
     */
    private val intent = WorkerParametersExtension.getCustomParameters(workerParameters, Params()).intent!!.value()

    // Waits until the data manager is ready, then executes the stored intent through it.
    override suspend fun doWork(): ListenableWorker.Result {
        val manager = provider.getDependency(dataManager)
        // This wait must come before handleShareIntent, so the intent is never handed to a manager
        // that is still initializing.
        DataManagerChecker(manager).waitUntilInitialized()
        // The when covers both Result cases, so Failure becomes Result.failure(), which
        // WorkManager does not retry.
        return manager.handleShareIntent(intent).await().asResult().let {
            when (it) {
                is ru.pelraro.kit.result.tools.Result.Success -> ListenableWorker.Result.success()
                is ru.pelraro.kit.result.tools.Result.Failure -> ListenableWorker.Result.failure()
            }
        }
    }

    class RemoteExecutionCommand(
        private val mContext: Context,
        params: Intent
    ) : Command<Intent, CommandStatus<*>>(params) {
        override fun selectCodeExecutor(selector: ExecutorSelector): CommandExecutor {
            // Every such command is routed to the single executor named "COMPUTATION".
            return selector.getSingleCommandExecutor("COMPUTATION")
        }

        override fun onExecute(selector: ExecutorSelector): CommandStatus<*> {
            // An action with no registered execution gives null, and then nothing runs.
            val execution = RemoteExecution.getExecutionByAction(params.action)
            execution?.executeCommand(mContext, params)
            // OK is returned whether or not an execution matched the action.
            return CommandStatus.OK(EmptyResult())
        }
    }
}
