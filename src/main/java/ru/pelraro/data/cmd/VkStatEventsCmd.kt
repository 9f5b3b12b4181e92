package ru.pelraro.data.cmd

import android.content.Context
import com.vk.api.sdk.VKApiJSONResponseParser
import com.vk.api.sdk.VKMethodCall
import com.vk.api.sdk.exceptions.VKApiExecutionException
import com.vk.superapp.api.core.SuperappApiCore
import ru.pelraro.auth.VKAuthenticator
import ru.pelraro.mailbox.cmd.Command
import ru.pelraro.mailbox.cmd.CommandExecutor
import ru.pelraro.mailbox.cmd.CommandStatus
import ru.pelraro.mailbox.cmd.ExecutorSelector

/**
 * Tells the VK statistics api about an event of the account (with its VK credentials, app id and
 * api version) through the kit's API manager. The method name (statEvents.add) and its arguments
 * (event, user_id, app_id) are taken from the class and params names. An answer of the api is an
 * OK status holding [Result.Success], or [Result.Fail] with the api's error code and message; a
 * call that got no answer is an error status. VkStatEventsManager marks the event sent only on
 * Success.
 */
internal class VkStatEventsCmd(context: Context, params: Params) : Command<VkStatEventsCmd.Params, CommandStatus<*>>(params) {

    private val appContext: Context = context.applicationContext

    override fun onExecute(selector: ExecutorSelector): CommandStatus<*> {
        val call = VKMethodCall.Builder()
            .method("statEvents.add")
            .args("event", params.event.getEventName())
            .args("user_id", params.vkCredentials.vkId)
            .args("app_id", params.appId)
            .args("access_token", params.vkCredentials.vkToken)
            .version(params.apiVersion)
            .build()
        return try {
            SuperappApiCore.apiManager.execute(call, VKApiJSONResponseParser { it })
            CommandStatus.OK<Result>(Result.Success)
        } catch (e: VKApiExecutionException) {
            CommandStatus.OK<Result>(Result.Fail(e.code, e.errorMsg))
        } catch (e: Exception) {
            CommandStatus.ERROR<Any?>(e)
        }
    }

    override fun selectCodeExecutor(selector: ExecutorSelector): CommandExecutor =
        selector.getSingleCommandExecutor("NETWORK")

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
