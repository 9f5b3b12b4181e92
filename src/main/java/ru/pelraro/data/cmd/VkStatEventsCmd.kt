package ru.pelraro.data.cmd

import android.content.Context
import ru.pelraro.auth.VKAuthenticator
import ru.pelraro.mailbox.cmd.Command
import ru.pelraro.mailbox.cmd.CommandExecutor
import ru.pelraro.mailbox.cmd.CommandStatus
import ru.pelraro.mailbox.cmd.ExecutorSelector

/**
 * Tells the VK statistics api about an event of the account (with its VK credentials, app id and
 * api version). Stand-in: the api method and its answer format are not shown anywhere in this
 * tree, so no request is made and the command answers with an error status; VkStatEventsManager
 * then reports the failure and leaves the event to be sent again.
 */
internal class VkStatEventsCmd(context: Context, params: Params) : Command<VkStatEventsCmd.Params, CommandStatus<*>>(params) {

    private val appContext: Context = context.applicationContext

    override fun onExecute(selector: ExecutorSelector): CommandStatus<*> =
        CommandStatus.ERROR<Any?>("VK stat events request is not available")

    override fun selectCodeExecutor(selector: ExecutorSelector): CommandExecutor =
        selector.getSingleCommandExecutor("COMPUTATION")

    class Params(
        val event: VkStatEventsManager.Event,
        val vkCredentials: VKAuthenticator.VKAccount,
        val appId: Int,
        val apiVersion: String
    )

    sealed class Result {
        object Success : Result()
        class Fail(val errorCode: Int, val errorMessage: String?) : Result()
    }
}
