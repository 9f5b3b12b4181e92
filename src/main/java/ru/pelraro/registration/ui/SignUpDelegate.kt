package ru.pelraro.registration.ui

import android.content.Context
import ru.pelraro.auth.request.MigrateToPostConfig
import ru.pelraro.mailbox.cmd.CommandStatus
import ru.pelraro.network.NetworkCommandStatus
import ru.pelraro.registration.request.RegServerIdRequest
import java.lang.ref.WeakReference

/**
 * Starts a signup that is confirmed by a code: asks the server for the registration token and
 * tells the receiver whether the signup may go on, or which fields the server rejected.
 */
abstract class SignUpDelegate(protected val postConfig: MigrateToPostConfig) {

    protected lateinit var context: Context
    protected var resultReceiver: WeakReference<SignupResultReceiver>? = null
    protected var accountData: AccountData? = null

    /**
     * sendSms: the code goes to the phone by SMS (else the user answers the security question).
     */
    abstract fun performCodeSignup(sendSms: Boolean)

    interface SignupResultReceiver {
        /**
         * regToken identifies the registration in the confirm step; confirmBy says how the code is
         * confirmed ("sms", or empty when no code is sent).
         */
        fun onSignupOk(regToken: String, confirmBy: String)

        fun onSignupError(errors: List<ErrorValue?>)
    }

    /**
     * The registration token of an OK answer goes to the receiver and into the account data.
     */
    protected fun processOkResult(sendSms: Boolean, receiver: SignupResultReceiver?, ok: CommandStatus.OK<*>?) {
        val token = (ok?.data as? RegServerIdRequest.TokenResponse)?.regToken.orEmpty()
        accountData?.id = token
        receiver?.onSignupOk(token, if (sendSms) "sms" else "")
    }

    /**
     * Server field errors reach the receiver as they came; a dropped connection after all
     * retries is reported as SERVER_UNAVAILABLE, anything else as an error without details.
     */
    abstract class SignupObserver(receiver: WeakReference<SignupResultReceiver>?) :
        AuthResponseObserver<SignupResultReceiver, CommandStatus<*>>(receiver ?: WeakReference(null)) {

        override fun handleErrorResponse(signupResultReceiver: SignupResultReceiver?, result: CommandStatus<*>?) {
            when (result) {
                is CommandStatus.ERROR -> signupResultReceiver?.onSignupError((result.data as? List<ErrorValue?>).orEmpty())
                is NetworkCommandStatus.ERROR_RETRY_LIMIT_EXCEEDED ->
                    signupResultReceiver?.onSignupError(listOf(ErrorValue(ErrorStatus.SERVER_UNAVAILABLE, "")))
                else -> signupResultReceiver?.onSignupError(emptyList())
            }
        }

        override fun handleCancelled(signupResultReceiver: SignupResultReceiver?) {
            signupResultReceiver?.onSignupError(emptyList())
        }
    }
}
