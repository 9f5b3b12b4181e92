/*
 * Turns a mailbox profile and a yes/no choice into a server user-edit command, runs it and reports
 * success as a Boolean. The two suspend setters share one path: the profile's login selects a
 * MailboxContext, UserEditCommandFactory builds the specific edit, UserEditCmd wraps it, and the
 * command runs on the injected ExecutorSelector and is awaited. The outcome then passes through an
 * access-error interceptor and a network interceptor before being reduced to whether the status is
 * OK. The third setter skips commands and hands its arguments straight to
 * DataManager.setMessageFlag.
 */
package ru.pelraro.logic.personaldata

import android.content.Context
import ru.pelraro.data.cmd.server.UserEditCommandFactory
import ru.pelraro.data.entities.MailboxProfile
import ru.pelraro.error_resolver.AccessErrorExceptionHandler
import ru.pelraro.error_resolver.AccessNetworkErrorHandler
import ru.pelraro.error_resolver.interceptor.ErrorInterceptor
import ru.pelraro.error_resolver.interceptor.InterceptorDelegate
import ru.pelraro.error_resolver.interceptor.NetworkInterceptor
import ru.pelraro.logic.cmd.UserEditCmd
import ru.pelraro.logic.content.AccessCallBackHolder
import ru.pelraro.logic.content.DataManager
import ru.pelraro.logic.content.MailboxContext
import ru.pelraro.logic.content.MailboxContextProvider
import ru.pelraro.mailbox.cmd.CommandStatus
import ru.pelraro.mailbox.cmd.ExecutorSelector

class PersonalDataManagerImpl(
    private val context: Context,
    private val mailboxContextProvider: MailboxContextProvider,
    private val executorSelector: ExecutorSelector,
    private val dataManager: DataManager
) : PersonalDataProcessingManager {
    /**
     * Only the profile's login is used to pick the context.
     */
    private fun MailboxProfile.getMailboxContext(): MailboxContext {
        return mailboxContextProvider.getMailboxContextByLogin(login)
    }

    /**
     * Suspends until the command finishes and returns true only when the final result is a
     * CommandStatus.OK, so any other status yields false.
     */
    override suspend fun setAgreeReceiveNewsletters(
        mailboxProfile: MailboxProfile,
        shouldReceive: Boolean,
        accessErrorExceptionHandler: AccessErrorExceptionHandler,
        netErrorExceptionHandler: AccessNetworkErrorHandler
    ): Boolean {
        val mailboxContext = mailboxProfile.getMailboxContext()
        val command =
            UserEditCmd(
                context,
                mailboxContext,
                UserEditCommandFactory(
                    context,
                    mailboxContext
                ).createAgreeReceiveNewslettersCommand(shouldReceive),
            )
        // The access-error interceptor is applied before the network one, and only the network
        // interceptor also receives the command itself.
        return InterceptorDelegate.from(command.execute(executorSelector).await())
            .intercept(ErrorInterceptor(accessErrorExceptionHandler))
            .transform(NetworkInterceptor(netErrorExceptionHandler, command))
            .map { it.result is CommandStatus.OK<*> }
            .value
    }

    /**
     * Follows the same flow as the newsletter setter, except that the factory builds the
     * deny-processing edit, with shouldProcess passed to it unchanged.
     */
    override suspend fun setDenyPersonalDataProcessing(
        mailboxProfile: MailboxProfile,
        shouldProcess: Boolean,
        accessErrorExceptionHandler: AccessErrorExceptionHandler,
        netErrorExceptionHandler: AccessNetworkErrorHandler
    ): Boolean {
        val mailboxContext = mailboxProfile.getMailboxContext()
        val command =
            UserEditCmd(
                context,
                mailboxContext,
                UserEditCommandFactory(context, mailboxContext).createDenyPersonalDataProcessingCommand(
                    shouldProcess
                ),
            )
        return InterceptorDelegate.from(command.execute(executorSelector).await())
            .intercept(ErrorInterceptor(accessErrorExceptionHandler))
            .transform(NetworkInterceptor(netErrorExceptionHandler, command))
            .map { it.result is CommandStatus.OK<*> }
            .value
    }

    /**
     * Does not suspend and returns nothing, so any outcome reaches the caller only through
     * callback, which may be null.
     */
    override fun setPersonalDataAccepted(
        accessCallBackHolder: AccessCallBackHolder,
        login: String,
        accepted: Boolean,
        callback: DataManager.Callback<*>?
    ) {
        dataManager.setMessageFlag(accessCallBackHolder, login, accepted, callback)
    }
}
