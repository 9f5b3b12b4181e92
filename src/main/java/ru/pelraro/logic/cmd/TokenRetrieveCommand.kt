/*
 * Fetches an access token for the active account by asking the auth provider to authorize it. The
 * calling thread blocks until a callback fires or ten seconds pass. It runs on the single-command
 * executor keyed "IPC". The callbacks write into a one-element array shared with the waiting
 * thread and release a CountDownLatch to wake it.
 */
package ru.pelraro.logic.cmd

import ru.pelraro.kit.auth.AuthProvider
import ru.pelraro.kit.auth.info.AccessTokenAuthInfo
import ru.pelraro.mailbox.cmd.Command
import ru.pelraro.mailbox.cmd.CommandExecutor
import ru.pelraro.mailbox.cmd.CommandStatus
import ru.pelraro.mailbox.cmd.ExecutorSelector
import ru.pelraro.portal.app.adapter.di.Portal
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

class TokenRetrieveCommand : Command<String, CommandStatus<String>>{

    constructor(clientId: String) : super(clientId)

    override fun selectCodeExecutor(selector: ExecutorSelector): CommandExecutor {
        return selector.getSingleCommandExecutor("IPC")
    }

    override fun onExecute(selector: ExecutorSelector): CommandStatus<String> {
        val countDownLatch = CountDownLatch(1)
        // Using an array lets the callback objects assign the outcome. It stays NOT_EXECUTED if no
        // callback arrives in time.
        val result = arrayOf<CommandStatus<String>?>(CommandStatus.NOT_EXECUTED())

        val authManager = Portal.getAuthManager()
        // This throws if there is no active account.
        val activeAccount = authManager.getActiveAccount()!!
        val authProvider = authManager.authProvider
        authProvider.authorize(activeAccount,params,object : AuthProvider.AuthCallback<AccessTokenAuthInfo> {
            override fun onSuccess(authInfo: AccessTokenAuthInfo?) {
                // A success without auth info carries no token.
                result[0] = if (authInfo != null) CommandStatus.OK(authInfo.accessToken) else CommandStatus.ERROR()
                countDownLatch.countDown()
            }

            override fun onError() {
                result[0] = CommandStatus.ERROR()
                countDownLatch.countDown()
            }

        })

        // If ten seconds pass with no callback, execution continues and returns NOT_EXECUTED.
        countDownLatch.await(10,TimeUnit.SECONDS)


        return result[0]!!
    }

    companion object
}
