/*
 * Reports a bad authorisation for the given login through the credentials delegate. It runs on the
 * "IPC" single executor and returns an empty result.
 */
package ru.pelraro.logic.cmd

import android.accounts.Account
import ru.pelraro.data.cmd.imap.CredentialsResolveDelegate
import ru.pelraro.mailbox.cmd.Command
import ru.pelraro.mailbox.cmd.CommandExecutor
import ru.pelraro.mailbox.cmd.EmptyResult
import ru.pelraro.mailbox.cmd.ExecutorSelector

class ForceLogoutCommand(forceLogoutLogin: String,
                         private val credentialsResolveDelegate: CredentialsResolveDelegate)
    : Command<String, EmptyResult>(forceLogoutLogin) {

    override fun onExecute(selector: ExecutorSelector): EmptyResult {
        // Builds an android.accounts.Account whose name is the login passed as params and whose
        // type is "com.my.mail".
        val account = Account(params, "com.my.mail")
        credentialsResolveDelegate.notifyBadAuthorization(account)
        return EmptyResult()
    }

    override fun selectCodeExecutor(selector: ExecutorSelector): CommandExecutor {
        return selector.getSingleCommandExecutor("IPC")
    }
}
