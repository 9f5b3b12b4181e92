/*
 * Runs an order-status push as background work, with the push carried in the worker's input data
 * as an OrderPush that Params encodes into and decodes from six delegated fields. The push is
 * decoded once when the worker is built. doWork then waits for the DataManager to finish
 * initializing, hands it the push and maps the outcome onto a WorkManager result.
 * UpdateOrderStatusCmd wraps UpdateOrderStatusCommand as a command that runs on the group executor
 * and reports OK even when the inner command fails.
 */
package ru.pelraro.util.push

import android.content.Context
import androidx.hilt.work.HiltWorker
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import dagger.assisted.Assisted
import dagger.assisted.AssistedInject
import javax.inject.Provider
import ru.pelraro.analytics.MailAppAnalytics
import ru.pelraro.data.cmd.database.order.UpdateOrderStatusCommand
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

@HiltWorker
class UpdateOrderStatusWorker @AssistedInject constructor(
    @Assisted context: Context,
    @Assisted workerParameters: WorkerParameters,
    private val dataManager: Provider<DataManager>,
    private val analytics: Provider<MailAppAnalytics>,
    private val provider: SafetyDependenciesProvider,
) : CoroutineWorker(context, workerParameters) {

    companion object {
        private val LOG = Log.getLog("UpdateOrderStatusWorker")
        const val uniqueId = "UpdateOrderStatusWorkerUniqueId"
    }

    /**
     * Read once in init through a fresh Params over workerParameters, so every doWork call on this
     * instance handles the same push.
     */
    private val pushOrder: OrderPush

    init {
        pushOrder = WorkerParametersExtension
            .toCustomWorkerParameters(workerParameters, Params())
            .pushOrder
    }

    override suspend fun doWork(): Result {
        // The DataManager is obtained by passing its Provider to the SafetyDependenciesProvider
        // rather than by calling get directly.
        val dataManager = provider.getDependency(dataManager)
        // Waits until the DataManager reports it is initialized; handleOrderPush must not be
        // called before this returns.
        DataManagerChecker(dataManager).waitUntilInitialized()
        // The future from handleOrderPush is awaited and turned into a kit Result. Success maps to
        // Result.success and Failure to Result.failure, which marks the work as failed instead of
        // asking WorkManager to retry it.
        return when (dataManager.handleOrderPush(pushOrder).await().asResult()) {
            is ru.pelraro.kit.result.tools.Result.Success -> {
                Result.success()
            }
            is ru.pelraro.kit.result.tools.Result.Failure -> {
                Result.failure()
            }
        }
    }

    class Params : CustomWorkerParameters() {
        private var msgId by string()
        private var threadId by string()
        private var folderId by integer()
        private var newOrderStatus by string()
        private var newExtendStatus by string()
        private var account by string()

        /**
         * The getter reads and the setter writes the same six delegated fields, so an OrderPush
         * round-trips through the worker input. A field added to OrderPush must be added to both.
         */
        var pushOrder: OrderPush
            get() = OrderPush(
                msgId = msgId,
                threadId = threadId,
                folderId = folderId,
                newOrderStatus = newOrderStatus,
                newExtendStatus = newExtendStatus
            ).also { it.profileId = account }
            set(value) {
                msgId = value.msgId
                threadId = value.threadId
                folderId = value.folderId
                newOrderStatus = value.newOrderStatus
                newExtendStatus = value.newExtendStatus
                // A null profileId is stored as an empty string, so after a round trip the push's
                // profileId is empty rather than null.
                account = value.profileId.orEmpty()
            }
    }

    /**
     * Adapts UpdateOrderStatusCommand for one OrderPush to the Command base; it passes null to the
     * base constructor and produces no result value.
     */
    class UpdateOrderStatusCmd(
        private val context: Context,
        private val orderPush: OrderPush
    ) : Command<Void, CommandStatus<*>>(null) {
        override fun selectCodeExecutor(executorSelector: ExecutorSelector): CommandExecutor {
            return executorSelector.commandGroupExecutor
        }

        override fun onExecute(executorSelector: ExecutorSelector): CommandStatus<*> {
            try {
                UpdateOrderStatusCommand(context, orderPush)
                    .execute(executorSelector)
                    .getOrThrow()
            } catch (e: Throwable) {
                // Any Throwable from building, executing or getOrThrow of the inner command is
                // logged and swallowed here. OK is returned either way, so a caller of this
                // command cannot tell a failed update from a successful one.
                LOG.e("Unexpected error", e)
            }
            return CommandStatus.OK<Any?>()
        }
    }
}
