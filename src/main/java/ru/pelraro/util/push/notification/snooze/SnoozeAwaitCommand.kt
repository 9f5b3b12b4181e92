/*
 * Wraps a snooze block as a BaseAwaitCommand tied to a broadcast PendingResult and a notification
 * id; execute logs a line and then runs the block directly on the calling thread.
 */
package ru.pelraro.util.push.notification.snooze

import android.content.BroadcastReceiver
import android.content.Context
import ru.pelraro.logic.navigation.executor.AppContextExecutor
import ru.pelraro.util.push.BaseAwaitCommand

class SnoozeAwaitCommand(
    context: Context,
    pendingResult: BroadcastReceiver.PendingResult,
    notificationId: Int,
    doWork: () -> Unit
) : BaseAwaitCommand<() -> Unit>(context, notificationId, null, pendingResult, doWork) {

    override fun execute(contextExecutor: AppContextExecutor) {
        LOG.d("Start execute")
        params.invoke()
    }
}
