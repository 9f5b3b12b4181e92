/*
 * Runs the social registration command on the default executor and posts its outcome, observed on
 * the main thread, into one event channel. Success and failure results pass through unchanged. An
 * exception becomes a generic ERROR failure, and cancellation posts nothing. Each
 * startRegistration call starts a new command but returns the same channel.
 */
package ru.pelraro.ui.registration.social

import android.content.Context
import ru.pelraro.auth.request.AuthorizeResult
import ru.pelraro.auth.request.MigrateToPostConfig
import ru.pelraro.kit.result.tools.Result
import ru.pelraro.mailbox.cmd.CommandStatus
import ru.pelraro.mailbox.cmd.ExecutorSelectors
import ru.pelraro.mailbox.cmd.ObservableFuture
import ru.pelraro.mailbox.cmd.Schedulers
import ru.pelraro.march.channel.DataChannel
import ru.pelraro.march.interactor.Interactor
import ru.pelraro.registration.request.SocialRegistrationCmd
import ru.pelraro.registration.ui.AccountData

class SocialRegisterConfirmationInteractor(private val context: Context,
                                           private val accountData: AccountData,
                                           private val migrateToPostConfig: MigrateToPostConfig,
                                           private val xmailFrom: String?) : Interactor() {

    /**
     * Created once per interactor and shared by every startRegistration call, so all outcomes
     * arrive on the one channel.
     */
    private val resultChannel = createEventChannel<Result<AuthorizeResult, CommandStatus<*>>>()

    fun startRegistration(): DataChannel<Result<AuthorizeResult, CommandStatus<*>>> {
        val future = SocialRegistrationCmd(context, accountData, migrateToPostConfig, xmailFrom)
                .execute(ExecutorSelectors.defaultSelector())
        future.observe(Schedulers.mainThread(), object : ObservableFuture.Observer<Result<AuthorizeResult, CommandStatus<*>>> {
            override fun onDone(result: Result<AuthorizeResult, CommandStatus<*>>) {
                resultChannel.postValue(result)
            }

            override fun onError(ex: Exception?) {
                // The exception is dropped, and observers get only a plain ERROR status wrapped as
                // a failure.
                resultChannel.postValue(Result.failureWith<CommandStatus<*>>(CommandStatus.ERROR<Any>()))
            }

            // Nothing is posted here, so the presenter's observer is not called.
            override fun onCancelled() {
            }
        })
        return resultChannel
    }
}
