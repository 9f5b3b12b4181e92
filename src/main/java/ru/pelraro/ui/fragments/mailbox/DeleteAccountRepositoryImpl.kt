/*
 * Runs the server side of account deletion: starting the deletion, sending a verification token
 * tied to the account phone, and confirming with the entered code. Each suspend method looks up
 * the mailbox context for the login, builds its command with a migration flag read from the
 * application context, and wraps it in an authorized request. It then executes that request
 * through the request arbiter and suspends until the future completes. Finally it hands the
 * finished command to an auth-aware listener, which also receives a private listener that maps the
 * status onto the caller's onSuccess or onError.
 */
package ru.pelraro.ui.fragments.mailbox

import ru.pelraro.arbiter.RequestArbiter
import ru.pelraro.data.cmd.server.DeleteAccountCommand
import ru.pelraro.data.cmd.server.DeleteAccountConfirmCommand
import ru.pelraro.data.cmd.server.TokenResult
import ru.pelraro.data.cmd.server.TokensSendCommand
import ru.pelraro.logic.content.AccessCallBackHolder
import ru.pelraro.logic.content.DataManager
import ru.pelraro.logic.content.MailboxContextUtil
import ru.pelraro.logic.content.RequestError
import ru.pelraro.logic.content.RequestErrorImpl
import ru.pelraro.logic.content.impl.DefaultDataManagerImpl
import ru.pelraro.mailbox.cmd.Command
import ru.pelraro.mailbox.cmd.CommandStatus
import ru.pelraro.mailbox.cmd.EmptyResult
import ru.pelraro.mailbox.cmd.OnCommandCompleted
import ru.pelraro.mailbox.cmd.awaitFuture
import ru.pelraro.network.NetworkCommand
import ru.pelraro.network.NetworkCommandStatus
import ru.pelraro.serverapi.AuthorizedCommandImpl
import ru.pelraro.serverapi.MailCommandStatus
import ru.pelraro.serverapi.TornadoResponseProcessor
import ru.pelraro.ui.settings.AccountPhoneSettingsActivity
import ru.pelraro.util.config.MigrateToPostUtils

class DeleteAccountRepositoryImpl(
    private val dataManager: DataManager,
    private val requestArbiter: RequestArbiter
) : DeleteAccountRepository {
    /**
     * Sends a DELETE_ACCOUNT token using the phone stored in the account settings. An OK result
     * carrying a TokenResult reaches the callback as its regTokenId, codeLength and codeWait,
     * which later feed confirmDeleteAccount.
     */
    override suspend fun requestMakeCall(
        accessCallBackHolder: AccessCallBackHolder,
        account: String,
        regTokenId: String,
        callback: DeleteAccountRepository.Listener
    ) {
        val context = dataManager.getMailboxContextByLogin(account)
        val applicationContext = dataManager.applicationContext
        val phone = AccountPhoneSettingsActivity.getAccountPhone(applicationContext, account)
        val params = TokensSendCommand.Params(
            context,
            dataManager,
            regTokenId,
            TokensSendCommand.Target.DELETE_ACCOUNT,
            phone
        )
        val isMigrateToPost12147Enabled = MigrateToPostUtils.isMigrateToPost12147Enabled(applicationContext)
        val tokensSendCommand = TokensSendCommand(applicationContext, params, isMigrateToPost12147Enabled)
        val commandListener = RequestDeleteAccountCommandListener(callback)
        val listener = DefaultDataManagerImpl.OnAuthCommandCompletedWithListener(
            accessCallBackHolder,
            context.profile,
            dataManager,
            commandListener
        )
        val command = AuthorizedCommandImpl.createRequest(
            applicationContext,
            context.profile.login,
            MailboxContextUtil.getFolderState(context),
            tokensSendCommand
        )
        // The listener is called only after the future resolves, so it reads the command's
        // finished result rather than an unset one.
        awaitFuture(command.execute(requestArbiter))
        listener.onCommandComplete(command)
    }

    /**
     * Looks up the profile by login and logs it out; the outcome is reported through the given
     * listener, not through a DeleteAccountRepository callback.
     */
    override fun logoutAccount(account: String, listener: DataManager.LogoutLastAccountListener) {
        val profile = dataManager.getAccount(account)
        dataManager.logoutAccountProfile(profile, listener)
    }

    override suspend fun confirmDeleteAccount(
        accessCallBackHolder: AccessCallBackHolder,
        account: String,
        regTokenId: String,
        code: String,
        callback: DeleteAccountRepository.Listener
    ) {
        val context = dataManager.getMailboxContextByLogin(account)
        val applicationContext = dataManager.applicationContext
        val isMigrateToPost11954Enabled = MigrateToPostUtils.isMigrateToPost11954Enabled(applicationContext)
        // The anonymous subclass ignores the response body and returns EmptyResult, so a
        // successful confirmation reaches the no-argument callback.onSuccess().
        val deleteAccountCommand =
            object : DeleteAccountConfirmCommand<DeleteAccountConfirmCommand.Params, EmptyResult>(
                applicationContext,
                DeleteAccountConfirmCommand.Params(context, dataManager, regTokenId, code),
                isMigrateToPost11954Enabled
            ) {
                override fun onPostExecuteRequest(resp: NetworkCommand.Response): EmptyResult {
                    return EmptyResult()
                }
            }
        val commandListener = RequestDeleteAccountCommandListener(callback)
        val listener = DefaultDataManagerImpl.OnAuthCommandCompletedWithListener(
            accessCallBackHolder,
            context.profile,
            dataManager,
            commandListener
        )
        // The login here comes from MailboxContextUtil.getLogin, while the other two methods read
        // context.profile.login.
        val command = AuthorizedCommandImpl.createRequest(
            applicationContext,
            MailboxContextUtil.getLogin(context),
            MailboxContextUtil.getFolderState(context),
            deleteAccountCommand
        )
        awaitFuture(command.execute(requestArbiter))
        listener.onCommandComplete(command)
    }

    override suspend fun requestDeleteAccount(
        accessCallBackHolder: AccessCallBackHolder,
        account: String,
        callback: DeleteAccountRepository.Listener
    ) {
        val context = dataManager.getMailboxContextByLogin(account)
        val applicationContext = dataManager.applicationContext
        val commandListener = RequestDeleteAccountCommandListener(callback)
        // Unlike the other two commands, this one takes no token or code, only the mailbox context
        // and data manager.
        val deleteAccountCommand = DeleteAccountCommand(
            applicationContext,
            DeleteAccountCommand.Params(
                context,
                dataManager
            ),
            MigrateToPostUtils.isMigrateToPost12152Enabled(applicationContext)
        )
        val deleteAccountListener = DefaultDataManagerImpl.OnAuthCommandCompletedWithListener(
            accessCallBackHolder,
            context.profile,
            dataManager,
            commandListener
        )
        val command = AuthorizedCommandImpl.createRequest(
            applicationContext,
            context.profile.login,
            MailboxContextUtil.getFolderState(context),
            deleteAccountCommand
        )
        awaitFuture(command.execute(requestArbiter))
        deleteAccountListener.onCommandComplete(command)
    }

    /**
     * Turns a finished command into exactly one callback call, either onSuccess or onError.
     */
    private class RequestDeleteAccountCommandListener(private val callback: DeleteAccountRepository.Listener) :
        OnCommandCompleted {
        override fun onCommandComplete(command: Command<*, *>) {
            // Assumes the result is a CommandStatus; any other type throws ClassCastException
            // here.
            var status = command.result as CommandStatus<*>
            if (status is CommandStatus.OK<*>) {
                var okStatus = status as CommandStatus.OK<*>
                // For example, an OK status from the token request whose data is a TokenResult
                // calls onSuccess with its token, length and wait. An OK status with EmptyResult
                // data, as from the confirmation, calls onSuccess() with no arguments.
                if (okStatus.data is TokenResult) {
                    var result = okStatus.data as TokenResult
                    callback.onSuccess(result.regTokenId, result.codeLength, result.codeWait)
                } else {
                    callback.onSuccess()
                }
            } else {
                // Every non-OK status, including network failures, is converted to a RequestError.
                var requestError = toRequestError(status)
                callback.onError(requestError)
            }
        }
    }

    companion object {
        /**
         * Checks run in a fixed order: a retry-limit network status first, then an
         * attempts-exceeded mail status. Next comes data carrying ErrorForFlurry, whose string id
         * and message are passed on, and anything else becomes a general error. So a retry-limit
         * status is reported as such even if its data is an ErrorForFlurry.
         */
        fun toRequestError(status: CommandStatus<*>): RequestError {
            return if (status is NetworkCommandStatus.ERROR_RETRY_LIMIT_EXCEEDED) {
                RequestErrorImpl.retryLimitExceeded()
            } else if (status is MailCommandStatus.ATTEMPTS_EXCEEDED) {
                RequestErrorImpl.attemptsExceeded()
            } else if (status.getData() is TornadoResponseProcessor.ErrorForFlurry) {
                var errorForFlurry =
                    status.getData() as TornadoResponseProcessor.ErrorForFlurry
                RequestErrorImpl.withMessage(
                    errorForFlurry.mErrorStringId,
                    errorForFlurry.mFlurryMessage
                )
            } else {
                RequestErrorImpl.generalError()
            }
        }
    }
}
