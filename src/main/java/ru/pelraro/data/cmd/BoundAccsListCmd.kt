package ru.pelraro.data.cmd

import android.content.Context
import ru.pelraro.credentialsexchanger.data.network.GetAccountsBoundToEmailResponse
import ru.pelraro.credentialsexchanger.data.network.GetSocialAccountsBindsToEmailRequest
import ru.pelraro.logic.content.BoundAccsListResult
import ru.pelraro.mailbox.cmd.Command
import ru.pelraro.mailbox.cmd.CommandExecutor
import ru.pelraro.mailbox.cmd.CommandStatus
import ru.pelraro.mailbox.cmd.ExecutorSelector
import ru.pelraro.network.NetworkServiceFactory
import ru.pelraro.utils.Locator

/**
 * Lists the social accounts bound to the account (the account api's social list, as the
 * credentials exchange asks it) and answers with them as a [BoundAccsListResult]; an error
 * status when the list could not be had. Nothing is stored here.
 */
class BoundAccsListCmd(context: Context, params: Params) : Command<BoundAccsListCmd.Params, CommandStatus<*>>(params) {

    private val appContext: Context = context.applicationContext

    override fun onExecute(selector: ExecutorSelector): CommandStatus<*> {
        val client = Locator.from(appContext).locate(NetworkServiceFactory::class.java).getOkHttpClient()
        val response = GetSocialAccountsBindsToEmailRequest(client, params.accessToken, params.login).execute()
        return if (response is GetAccountsBoundToEmailResponse.Success) {
            CommandStatus.OK(BoundAccsListResult(response.listOfAccounts))
        } else {
            CommandStatus.ERROR<Any?>()
        }
    }

    override fun selectCodeExecutor(selector: ExecutorSelector): CommandExecutor =
        selector.getSingleCommandExecutor("NETWORK")

    class Params(val accessToken: String, val login: String)
}
