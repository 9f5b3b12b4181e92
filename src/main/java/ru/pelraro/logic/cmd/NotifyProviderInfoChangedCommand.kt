/*
 * Passes changed provider information for a login to the credentials delegate, as an Android
 * Account with a fixed type, running on the executor selected by the name "IPC" and returning an
 * empty result.
 */
package ru.pelraro.logic.cmd

import android.accounts.Account

import ru.pelraro.data.cmd.imap.CredentialsResolveDelegate
import ru.pelraro.data.cmd.imap.SerializableProviderInfo
import ru.pelraro.mailbox.cmd.Command
import ru.pelraro.mailbox.cmd.CommandExecutor
import ru.pelraro.mailbox.cmd.EmptyResult
import ru.pelraro.mailbox.cmd.ExecutorSelector

class NotifyProviderInfoChangedCommand(
        login: String,
        providerInfo: SerializableProviderInfo,
        private val credentialsResolveDelegate: CredentialsResolveDelegate) : Command<NotifyProviderInfoChangedCommand.Params, EmptyResult>(
        Params(login, providerInfo)) {

    class Params(val login: String,
                 val providerInfo: SerializableProviderInfo)

    override fun selectCodeExecutor(selector: ExecutorSelector): CommandExecutor {
        /**
         * Runs on the single-command executor registered under "IPC" rather than the group's
         * default.
         */
        return selector.getSingleCommandExecutor("IPC")
    }

    override fun onExecute(selector: ExecutorSelector): EmptyResult {
        // The account is built from the login and a fixed account type string, so the login must
        // match the name under which that account is registered.
        val account = Account(params.login, "com.my.mail")
        credentialsResolveDelegate.notifyProviderInfo(account, params.providerInfo)
        return EmptyResult()
    }
}
