package ru.pelraro.util.push.remote_exec

import android.content.Context
import android.content.Intent

/**
 * The commands a remote-execution intent can run, chosen by the intent's action (the constant's
 * name).
 */
enum class RemoteExecution(private val command: RemoteCommand) {
    CHANGE_TRANSPORT(ChangeTransportRemoteCommand());

    fun executeCommand(context: Context, intent: Intent) {
        command.execute(context, intent)
    }

    /**
     * One remotely triggered operation; its arguments come in the intent extras.
     */
    interface RemoteCommand {
        fun execute(context: Context, intent: Intent)
    }

    companion object {
        /**
         * Null for an action no command answers to.
         */
        @JvmStatic
        fun getExecutionByAction(action: String?): RemoteExecution? = entries.firstOrNull { it.name == action }
    }
}
