/*
 * Runs a notification action's work off the main thread. The work gets an AppContextExecutor
 * seeded with the receiver's extras. A finally block then cancels the notification and finishes
 * the receiver's pending result. An exception from the subclass becomes an ERROR status instead of
 * propagating.
 */
package ru.pelraro.util.push

import android.content.BroadcastReceiver
import android.content.Context
import android.os.Bundle
import androidx.core.app.NotificationManagerCompat
import ru.pelraro.logic.navigation.executor.AppContextExecutor
import ru.pelraro.mailbox.cmd.Command
import ru.pelraro.mailbox.cmd.CommandExecutor
import ru.pelraro.mailbox.cmd.CommandStatus
import ru.pelraro.mailbox.cmd.ExecutorSelector
import ru.pelraro.util.log.Log

/**
 * Work a notification action starts from a receiver that called goAsync(): runs [execute] off the
 * main thread with an [AppContextExecutor] (holding [extras]), closes the notification and then
 * finishes the receiver's [pendingResult], whatever the outcome.
 */
abstract class BaseAwaitCommand<P>(
    protected val context: Context,
    private val notificationId: Int,
    private val extras: Bundle?,
    private val pendingResult: BroadcastReceiver.PendingResult,
    params: P
) : Command<P, CommandStatus<*>>(params) {

    /**
     * Subclasses do the action's work here. Throwing any Exception logs it and makes onExecute
     * return ERROR, but the cleanup still runs.
     */
    abstract fun execute(contextExecutor: AppContextExecutor)

    /**
     * The command runs on the selector's "COMPUTATION" single executor, not on the calling thread.
     */
    override fun selectCodeExecutor(selector: ExecutorSelector): CommandExecutor =
        selector.getSingleCommandExecutor("COMPUTATION")

    override fun onExecute(selector: ExecutorSelector): CommandStatus<*> {
        return try {
            // Falls back to the given context when it has no application context.
            val executor = AppContextExecutor(context.applicationContext ?: context)
            // Copies the receiver's extras so that execute can read them from the executor. A null
            // bundle adds nothing.
            extras?.let { executor.extras.putAll(it) }
            execute(executor)
            CommandStatus.OK<Any>()
        } catch (e: Exception) {
            LOG.e("Notification action failed", e)
            CommandStatus.ERROR<Any>(e)
        } finally {
            // A notificationId of -1 means there is no notification to close.
            if (notificationId != -1) {
                NotificationManagerCompat.from(context).cancel(notificationId)
            }
            // Finishing in finally completes the broadcast even after execute fails. Otherwise the
            // goAsync result would stay open.
            pendingResult.finish()
        }
    }

    companion object {
        /**
         * Shared by subclasses through the companion, so every command logs under the same tag.
         */
        @JvmStatic
        protected val LOG: Log = Log.getLog("BaseAwaitCommand")
    }
}
