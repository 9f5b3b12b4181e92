/*
 * A background worker applies a payment-meta push message. The message is decoded from the work
 * parameters when the worker is built, and doWork hands it to the data manager once that manager
 * is initialized. Params flattens the message into primitive work-data entries and rebuilds it on
 * read, so the setter and getter must stay in step field by field. UpdateMetaWrapCommand is a
 * separate path: it saves the same message through a database command group and logs errors rather
 * than returning them.
 */
package ru.pelraro.util.push

import android.content.Context
import androidx.hilt.work.HiltWorker
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import dagger.assisted.Assisted
import dagger.assisted.AssistedInject
import javax.inject.Provider
import org.json.JSONObject
import ru.pelraro.analytics.MailAppAnalytics
import ru.pelraro.kit.result.tools.Result as KitResult
import ru.pelraro.logic.content.DataManager
import ru.pelraro.logic.content.MailPaymentsMeta
import ru.pelraro.logic.content.impl.DataManagerChecker
import ru.pelraro.logic.paymentstatus.SavePaymentMetaInDatabaseCommandGroup
import ru.pelraro.mailbox.cmd.Command
import ru.pelraro.mailbox.cmd.CommandExecutor
import ru.pelraro.mailbox.cmd.CommandStatus
import ru.pelraro.mailbox.cmd.ExecutorSelector
import ru.pelraro.march.internal.work.CustomWorkerParameters
import ru.pelraro.march.internal.work.WorkerParametersExtension
import ru.pelraro.util.log.Log
import ru.pelraro.utils.SafetyDependenciesProvider

@HiltWorker
class UpdatePaymentMetaWorker @AssistedInject constructor(
    @Assisted context: Context,
    @Assisted workerParameters: WorkerParameters,
    private val dataManager: Provider<DataManager>,
    private val analytics: Provider<MailAppAnalytics>,
    private val provider: SafetyDependenciesProvider
) : CoroutineWorker(context, workerParameters) {

    /**
     * Decoded once at construction, so every doWork call uses the same message instance.
     */
    private val pushMessage: UpdatePaymentMetaPushMessage =
        WorkerParametersExtension.toCustomWorkerParameters(workerParameters, Params()).pushMessage

    override suspend fun doWork(): Result {
        val dataManager = provider.getDependency(dataManager)
        // The data manager is waited on before handlePaymentPush is called, so the push is never
        // handed to a manager that has not reported itself initialized.
        DataManagerChecker(dataManager).waitUntilInitialized()

        val asyncObject = dataManager.handlePaymentPush(pushMessage)
        // Both outcomes end the work. A Failure maps to Result.failure rather than Result.retry,
        // so WorkManager does not reschedule this work.
        return when (asyncObject.await().asResult()) {
            is KitResult.Success -> Result.success()
            is KitResult.Failure -> Result.failure()
        }
    }

    /**
     * Each delegate stores one field as a typed work-data entry. The pushMessage property below is
     * the only public way to read or write them.
     */
    class Params : CustomWorkerParameters() {

        private var eventId by integer()

        private var account by string()

        private var messageId by string()

        // An empty string stands for a missing thread id
        private var threadId by string()

        private var folderId by long()

        private var metaTypeJson by string()

        private var index by integer()

        private var updatedFieldsJson by string()

        /**
         * Round trip example: a message with threadId null is stored as "" and read back as null.
         * A message whose threadId really is "" also comes back as null.
         */
        var pushMessage: UpdatePaymentMetaPushMessage
            get() {
                return UpdatePaymentMetaPushMessage(
                    eventId = eventId,
                    account = account,
                    messageId = messageId,
                    threadId = if (threadId.isEmpty()) null else threadId,
                    folderId = folderId,
                    metaType = MailPaymentsMeta.Type.fromJsonValue(metaTypeJson)!!,
                    index = index,
                    updatedFieldsJson = updatedFieldsJson
                )
            }
            set(value) {
                eventId = value.eventId
                account = value.account
                messageId = value.messageId
                threadId = value.threadId.orEmpty()
                folderId = value.folderId
                metaTypeJson = value.metaType.toJsonValue()
                index = value.index
                updatedFieldsJson = value.updatedFieldsJson
            }
    }

    class UpdateMetaWrapCommand(
        private val context: Context,
        private val pushMessage: UpdatePaymentMetaPushMessage
    ) : Command<Void?, CommandStatus<*>>(null) {

        /**
         * It runs on the command-group executor because onExecute starts a nested command group.
         */
        override fun selectCodeExecutor(executorSelector: ExecutorSelector): CommandExecutor = executorSelector.commandGroupExecutor

        override fun onExecute(executorSelector: ExecutorSelector): CommandStatus<*> {
            // JSONObject parses updatedFieldsJson before the group is built. Text that is not
            // valid JSON throws JSONException here, so the command group is never created.
            val command = SavePaymentMetaInDatabaseCommandGroup(
                context,
                SavePaymentMetaInDatabaseCommandGroup.MetaUpdateFromPushParams(
                    account = pushMessage.account,
                    messageId = pushMessage.messageId,
                    threadId = pushMessage.threadId,
                    folderId = pushMessage.folderId,
                    index = pushMessage.index,
                    metaType = pushMessage.metaType,
                    updatedFields = JSONObject(pushMessage.updatedFieldsJson)
                )
            )
            val observable = command.execute(executorSelector)
            // Errors from the group's result are only logged with the shared LOG. The status
            // returned below is OK whatever the group's result was.
            observable.obtainResult().onError { error: Throwable? ->
                LOG.e("Unexpected error", error)
            }
            return CommandStatus.OK<Any?>()
        }
    }

    companion object {
        const val uniqueId = "UpdatePaymentMetaWorkerUniqueId"
        /**
         * Internal so that the nested UpdateMetaWrapCommand can log under the same tag.
         */
        internal val LOG = Log.getLog("UpdatePaymentMetaWorker")
    }
}
