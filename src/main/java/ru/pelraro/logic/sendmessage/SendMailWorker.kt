/*
 * A WorkManager worker sends every pending persisted message as one SendMessagesCommandGroup. It
 * also acts as that group's SendMessageHost, posting and cancelling the notifications the group
 * asks for. sendAll loads the pending params, builds and runs the group under `lock`, and waits
 * for the group's future. On a non-cancel failure it marks the current params as
 * SENDING_EXCEPTION_ERROR. Its finally block then deletes every params row in that state and
 * cancels the shared sending notification. Notification ids are tracked per login in
 * SendMailService.notificationIdsByLogin. SendMailService.notificationInfo records which message
 * currently owns the shared sending id.
 */
package ru.pelraro.logic.sendmessage

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager

import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import androidx.hilt.work.HiltWorker
import androidx.work.Worker
import androidx.work.WorkerParameters

import dagger.assisted.Assisted
import dagger.assisted.AssistedInject

import java.util.concurrent.ExecutionException

import ru.pelraro.analytics.MailAppDependencies
import ru.pelraro.arbiter.RequestArbiter
import ru.pelraro.data.cmd.database.AsyncDbHandler
import ru.pelraro.data.cmd.database.DatabaseCommandBase
import ru.pelraro.data.entities.SendMessagePersistParamsImpl
import ru.pelraro.logic.cmd.sendmessage.ChangeMessagePersistParamsStateCmd
import ru.pelraro.logic.cmd.sendmessage.DeleteAllSendMessageParamsCmdByState
import ru.pelraro.logic.cmd.sendmessage.SelectSendMessageParamsForNotifications
import ru.pelraro.logic.cmd.sendmessage.SendMessageReason
import ru.pelraro.logic.cmd.sendmessage.SendMessageState
import ru.pelraro.mailbox.cmd.CancelledException
import ru.pelraro.mailbox.cmd.ObservableFuture
import ru.pelraro.util.log.Log
import ru.pelraro.util.reporter.AbstractErrorReporter
import ru.pelraro.util.sound.SoundService
import ru.pelraro.util.sound.Sounds
import ru.pelraro.utils.Locator

/**
 * Created through Hilt assisted injection, with WorkManager supplying the context and worker
 * parameters.
 */
@HiltWorker
class SendMailWorker @AssistedInject constructor(
    @Assisted context: Context,
    @Assisted workerParameters: WorkerParameters
) : Worker(context, workerParameters), SendMessageHost {

    companion object {
        private val LOG = Log.getLog("SendMailWorker")
    }

    /**
     * Guards commandGroup and activeFuture, so markAsError reads the group that sendAll stored.
     */
    private val lock = Object()
    /**
     * Non-null only while a group is running; markAsError takes the failing params id from it.
     */
    private var commandGroup: SendMessagesCommandGroup? = null
    private var activeFuture: ObservableFuture<*>? = null

    override fun doWork(): Result {
        return sendAll()
    }

    @Synchronized
    private fun addUserNotification(login: String, id: Int) {
        LOG.d("add user notification $id")
        val notificationIds =
            SendMailService.notificationIdsByLogin.getOrPut(login) { HashSet() }
        notificationIds.add(id)
    }

    /**
     * Removes all params in SENDING_EXCEPTION_ERROR state, including any that markAsError flagged
     * in the same run. An interrupt is swallowed; an execution failure is rethrown wrapped in
     * RuntimeException.
     */
    private fun deleteErrorParams() {
        val arbiter = Locator.locate(applicationContext, RequestArbiter::class.java)
        val deleteAllSendMessageParamsCmdByState =
            DeleteAllSendMessageParamsCmdByState(
                applicationContext,
                SendMessageState.SENDING_EXCEPTION_ERROR
            )
        try {
            deleteAllSendMessageParamsCmdByState.execute(arbiter).getOrThrow()
        } catch (ignored: InterruptedException) {
        } catch (e: ExecutionException) {
            throw RuntimeException(e)
        }
    }

    /**
     * An unknown login gives a null set, so nothing is removed.
     */
    @Synchronized
    private fun deleteUserNotification(login: String?, id: Int) {
        val accountNotifications =
            SendMailService.notificationIdsByLogin[login]
        LOG.d("delete notification $id")
        accountNotifications?.remove(id)
    }

    /**
     * Non-OK status or a null list yields an empty list. Interrupt and execution failures are
     * wrapped in RuntimeException, which sendAll's generic catch handles; commandGroup is still
     * null at that point, so markAsError does nothing.
     */
    private fun loadPendingParams(): List<SendMessagePersistParamsImpl> {
        var paramsList: List<SendMessagePersistParamsImpl> =
            emptyList()
        val arbiter = Locator.locate(applicationContext, RequestArbiter::class.java)
        val selectSendMessageParamsForNotificationsCmd =
            SelectSendMessageParamsForNotifications(applicationContext)
        val result = try {
            selectSendMessageParamsForNotificationsCmd.execute(arbiter).getOrThrow() as AsyncDbHandler.CommonResponse<SendMessagePersistParamsImpl, Long>
        } catch (e: InterruptedException) {
            throw RuntimeException(e)
        } catch (e: ExecutionException) {
            throw RuntimeException(e)
        }
        if (DatabaseCommandBase.statusOK(result) && result.list != null) {
            paramsList = result.list ?: emptyList()
        }
        return paramsList
    }

    /**
     * Runs from sendAll's finally, so the shared sending notification is removed after every run.
     */
    private fun cancelNotification() {
        val notificationManagerCompat = NotificationManagerCompat.from(applicationContext)
        // id of the shared sending notification
        notificationManagerCompat.cancel(1111)
    }

    /**
     * Callers hold `lock`. With no current group or no params, no state change is issued.
     */
    private fun markAsError() {
        LOG.d("mark as error")
        val sendMessagesCommandGroup = commandGroup
        val currentParams = sendMessagesCommandGroup?.params
        if (currentParams != null) {
            val params = ChangeMessagePersistParamsStateCmd.Params(
                currentParams.id,
                SendMessageState.SENDING_EXCEPTION_ERROR
            )
            val arbiter = Locator.locate(applicationContext, RequestArbiter::class.java)
            try {
                val future = ChangeMessagePersistParamsStateCmd(applicationContext, params).execute(
                    arbiter
                )
                future.getOrThrow()
            } catch (ignored: InterruptedException) {
            } catch (e: ExecutionException) {
                throw RuntimeException(e)
            }
        }
    }

    /**
     * Blocks the worker thread until the whole group finishes. A failed or cancelled send still
     * ends in Result.success() unless the cleanup in finally throws.
     */
    private fun sendAll(): Result {
        try {
            LOG.d("Start sending")
            val arbiter = Locator.locate(applicationContext, RequestArbiter::class.java)
            val paramsList = loadPendingParams()
            var localFuture: ObservableFuture<*>?
            synchronized(lock) {
                commandGroup = SendMessagesCommandGroup(
                    applicationContext,
                    this,
                    paramsList.size
                )
                // Execution starts inside the lock so that a concurrent markAsError cannot see a
                // half-set group.
                localFuture = commandGroup!!.execute(arbiter)
                activeFuture = localFuture
            }
            if (localFuture != null) {
                // The future's value is used only when it is an Int; for example, 2 plays the send
                // sound, while 0 or a non-Int plays nothing.
                val successfulCount = localFuture!!.getOrThrow()
                if (successfulCount is Int && successfulCount > 0) {
                    SoundService.getInstance(applicationContext).play(Sounds.sendSound())
                }
            }
            // Cleared only on the normal path; on an exception, markAsError still finds the group.
            synchronized(lock) {
                commandGroup = null
                activeFuture = null
            }
        } catch (e: CancelledException) {
            LOG.e("Command was cancelled during send", e)
        } catch (e: Exception) {
            LOG.e("Exception during send", e)
            synchronized(lock) {
                markAsError()
            }
        } finally {
            deleteErrorParams()
            cancelNotification()
        }
        LOG.d("Sending finished")
        return Result.success()
    }

    /**
     * Picks the notification id, updates the shared notification state, and posts the
     * notification. SENDING, or an error while the shared slot is not showing SENDING, takes the
     * shared id and records the header and type in notificationInfo. SKIPPABLE_ERROR otherwise
     * takes a per-message id from notificationId(uniqMessageId, type) and clears notificationInfo.
     * Any other type takes a per-message id without touching the shared state.
     */
    private fun showPrivateNotification(
        header: NotificationHeader,
        type: NotificationType,
        notificationContext: NotificationContext,
        isError: Boolean
    ) {
        LOG.d("EmptyLogin private show notification, login: ${header.login}")
        val isSending = type == NotificationType.SENDING
        val notificationId =
            if (isSending || (isError && SendMailService.notificationInfo.getType() != NotificationType.SENDING)) {
                SendMailService.notificationInfo.apply {
                    setHeader(header)
                    setType(type)
                }
                1111
            } else if (type == NotificationType.SKIPPABLE_ERROR) {
                SendMailService.notificationId(
                    header.uniqMessageId,
                    type
                ).apply {
                    SendMailService.notificationInfo.clear()
                }
            } else {
                SendMailService.notificationId(header.uniqMessageId, type)
            }

        val notification =
            type.buildNotification(
                applicationContext,
                header,
                notificationContext,
                notificationId
            )
        val notificationManagerCompat = NotificationManagerCompat.from(applicationContext)
        // The start-sending analytics event is sent on every call, before the permission check.
        val analytics = MailAppDependencies.analytics(applicationContext)
        analytics.sendStartSending(header.sendMessageType.name)
        val hasNotificationPermission =
            ContextCompat.checkSelfPermission(
                applicationContext,
                Manifest.permission.POST_NOTIFICATIONS
            ) == PackageManager.PERMISSION_GRANTED
        // Without POST_NOTIFICATIONS, the id is neither recorded nor posted, but notificationInfo
        // may already have been changed above.
        if (!hasNotificationPermission) return
        addUserNotification(header.login, notificationId)
        LOG.d("Notification, login: ${header.login} notificationId: $notificationId")
        notificationManagerCompat.notify(notificationId, notification)
    }

    /**
     * Each type re-checks notificationInfo, which may have been cleared by an earlier iteration.
     * Example: types (SENDING, ERROR) for a message that owns the shared slot. The first pass
     * clears the slot and cancels the shared id. The second pass sees no match, computes ERROR's
     * per-message id, and cancels it.
     */
    override fun cancelNotifications(
        messageId: String?,
        login: String?,
        fromUserAction: Boolean,
        vararg types: NotificationType
    ) {
        LOG.d("Hide notification $messageId")
        val nm = NotificationManagerCompat.from(applicationContext)
        for (type in types) {
            var id: Int
            val oldNotifierWasHided =
                SendMailService.notificationInfo.contains(messageId, login).apply {
                    if (this) {
                        SendMailService.notificationInfo.clear()
                        id = 1111
                    } else {
                        id = SendMailService.notificationId(messageId, type)
                    }
                }
            // SENDING is cancelled only when this message owned the shared slot or the user acted.
            // Other types are cancelled only when it did not own the slot or the user acted.
            if (type == NotificationType.SENDING) {
                if (oldNotifierWasHided || fromUserAction) {
                    deleteUserNotification(login, 1111)
                    nm.cancel(id)
                }
            } else if (!oldNotifierWasHided || fromUserAction) {
                deleteUserNotification(login, id)
                nm.cancel(id)
            }
        }
    }

    /**
     * Reports no params id as cancelled.
     */
    override fun isSendingCancelled(paramsId: Long?): Boolean = false

    /**
     * The incoming context argument is replaced by a fresh NotificationContext whose draft flag
     * comes from the header's send reason.
     */
    override fun showNotification(
        messageParams: SendMessagePersistParamsImpl?,
        type: NotificationType,
        context: NotificationContext?
    ) {
        LOG.d("Show notification $type")
        // Error-reporter data is flushed before an ERROR notification is built.
        if (type == NotificationType.ERROR) {
            AbstractErrorReporter.obtain(applicationContext).flush()
        }
        val notificationHeader = NotificationHeader.from(messageParams)
        // True only when params are present, their state is non-null, and that state is not
        // skippable.
        val isError = messageParams != null && messageParams.state?.isSkippable == false
        LOG.d("EmptyLogin public show notification, login: ${messageParams?.login}")
        val newContext = NotificationContext.newBuilder().setDraft(
            notificationHeader.sendMessageReason == SendMessageReason.DRAFT
        ).build()
        showPrivateNotification(NotificationHeader.from(messageParams), type, newContext, isError)
        LOG.d("EmptyLogin public show notification, login: ${messageParams?.login}")
    }
}
