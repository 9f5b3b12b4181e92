/*
 * Runs a child account sign-up on behalf of a parent account. The constructor stores an
 * application context, a weakly held result receiver and the account data. performCodeSignup reads
 * the parent's cached token, builds the command parameters and runs ChildSignUpCodeCmd on the
 * default executor. It then observes the result on the main thread. accountData supplies both the
 * parent email and the parameters, so it should be set before a sign-up call.
 */
package ru.pelraro.registration.ui.childsignup

import android.accounts.Account
import android.content.Context
import java.lang.ref.WeakReference
import ru.pelraro.auth.AccountManagerWrapper
import ru.pelraro.auth.request.MigrateToPostConfig
import ru.pelraro.mailbox.cmd.CommandStatus
import ru.pelraro.mailbox.cmd.ExecutorSelectors
import ru.pelraro.mailbox.cmd.Schedulers
import ru.pelraro.registration.request.childsignup.ChildSignUpCodeCmd
import ru.pelraro.registration.ui.AccountData
import ru.pelraro.registration.ui.SignUpDelegate

class ChildSignUpDelegate(
    private val accountManager: AccountManagerWrapper,
    private val migrateToPostConfig: MigrateToPostConfig,
    context: Context?,
    resultReceiver: SignUpDelegate.SignupResultReceiver?,
    accountData: AccountData?
) : SignUpDelegate(migrateToPostConfig) {

    init {
        // The application context is stored so that the delegate does not hold an Activity. A
        // null context leaves it unset.
        context?.applicationContext?.let { this.context = it }
        // A weak reference lets the receiver be collected, so anything reporting through it must
        // cope with it having been cleared.
        this.resultReceiver = WeakReference<SignUpDelegate.SignupResultReceiver>(resultReceiver)
        this.accountData = accountData
    }

    // Reads the parent's access token from the parent account.
    private fun getAccessToken(onError: (Throwable) -> Unit): String {
        // A missing token fails requireNotNull. That failure, like any exception from the account
        // manager, goes to onError and is then rethrown to the caller.
        return runCatching {
            requireNotNull(
                accountManager.peekAuthToken(
                    Account(accountData?.parentEmail, "com.my.mail"),
                    AUTH_TOKEN_TYPE
                )
            )
        }.onFailure(onError).getOrThrow()
    }

    private fun getChildSignUpParams(accessToken: String) =
        ChildSignUpCodeCmd.Params(context, accountData, accessToken)

    override fun performCodeSignup(sendSms: Boolean) {
        // This is the same token lookup as getAccessToken, but a failure ends the sign-up quietly.
        // The receiver, if still alive, gets onSignupError with an empty error list, and no
        // command is started.
        val accessToken = runCatching {
            requireNotNull(
                accountManager.peekAuthToken(
                    Account(accountData?.parentEmail, "com.my.mail"),
                    AUTH_TOKEN_TYPE
                )
            )
        }.onFailure {
            val receiver = resultReceiver?.get() as SignUpDelegate.SignupResultReceiver? ?: return
            receiver.onSignupError(emptyList())
        }.getOrNull() ?: return

        val childSignUpParams = getChildSignUpParams(accessToken)
        // The migration flag from migrateToPostConfig is passed straight to the command.
        ChildSignUpCodeCmd(context, null, childSignUpParams, migrateToPostConfig.isChildSignUpMigrated())
            .execute(ExecutorSelectors.defaultSelector())
            .observe(Schedulers.mainThread(), object : SignUpDelegate.SignupObserver(resultReceiver) {
                // OK statuses go to processOkResult together with the caller's sendSms choice.
                override fun handleOkResult(
                    signupResultReceiver: SignUpDelegate.SignupResultReceiver?,
                    ok: CommandStatus.OK<*>?
                ) = processOkResult(sendSms, signupResultReceiver, ok)
            })
    }

    companion object {
        /**
         * This token type is used to peek the parent's cached token.
         */
        private const val AUTH_TOKEN_TYPE: String = "ru.pelraro.oauth2.access"
    }
}
