/*
 * Runs the registration code command and maps its outcome onto the signup result receiver on the
 * main thread. Construction fills the inherited context, weakly held receiver and account data,
 * which performCodeSignup passes to RegCodeCmd with the final-phone flag from the migration
 * config. OK statuses go to processOkResult with the sendSms flag. Error statuses are turned into
 * onSignupError lists here, or into onSignupOk when only tolerated required-field errors remain.
 */
package ru.pelraro.registration.ui

import android.content.Context
import java.lang.ref.WeakReference
import ru.pelraro.auth.request.MigrateToPostConfig
import ru.pelraro.mailbox.cmd.CommandStatus
import ru.pelraro.mailbox.cmd.ExecutorSelectors
import ru.pelraro.mailbox.cmd.Schedulers
import ru.pelraro.network.NetworkCommandStatus
import ru.pelraro.registration.request.RegCodeCmd

class DefaultSignUpDelegate(
    context: Context,
    resultReceiver: SignUpDelegate.SignupResultReceiver,
    accountData: AccountData,
    private val migrateToPostConfig: MigrateToPostConfig
) : SignUpDelegate(migrateToPostConfig) {

    init {
        this.context = context.applicationContext
        this.resultReceiver = WeakReference(resultReceiver)
        this.accountData = accountData
    }

    override fun performCodeSignup(sendSms: Boolean) {
        RegCodeCmd(context, accountData, migrateToPostConfig.isFinalPhone()).execute(ExecutorSelectors.defaultSelector())
            .observe(Schedulers.mainThread(), object : SignUpDelegate.SignupObserver(this.resultReceiver) {
                override fun handleErrorResponse(
                    signupResultReceiver: SignUpDelegate.SignupResultReceiver?,
                    result: CommandStatus<*>?
                ) {
                    when (result) {
                        is CommandStatus.ERROR -> {
                            // Data that is not a List is reported as a signup error with no
                            // detail.
                            val errorValues = result.data as? List<ErrorValue?>
                            if (errorValues == null) {
                                signupResultReceiver?.onSignupError(listOf())
                                return
                            }
                            // Missing phone or password are not treated as signup errors here
                            val errors = errorValues
                                .filterNot {
                                    // Drops an entry only when it is a REQUIRED error on the first
                                    // phone or on the password, while the same keys with another
                                    // status stay. Null entries are kept, because a null key never
                                    // equals either string.
                                    val phoneErr =
                                        it?.key.equals("phones[0].phone") && it?.err == ErrorStatus.REQUIRED
                                    val passwordErr =
                                        it?.key.equals("password") && it?.err == ErrorStatus.REQUIRED
                                    phoneErr || passwordErr
                                }

                            // Example: a list holding only a REQUIRED phone error and a REQUIRED
                            // password error filters down to empty and is reported as onSignupOk
                            // with two empty strings. An empty ERROR list also ends up as success.
                            if (errors.isNotEmpty()) {
                                signupResultReceiver?.onSignupError(errors)
                            } else {
                                signupResultReceiver?.onSignupOk("", "")
                            }
                        }
                        is NetworkCommandStatus.ERROR_RETRY_LIMIT_EXCEEDED -> {
                            // Running out of retries is reported as a single SERVER_UNAVAILABLE
                            // error with an empty second argument.
                            signupResultReceiver?.onSignupError(
                                listOf(ErrorValue(ErrorStatus.SERVER_UNAVAILABLE, ""))
                            )
                        }
                        else -> {
                            // Any other failure status is reported as an error with no detail.
                            signupResultReceiver?.onSignupError(listOf())
                        }
                    }
                }

                override fun handleOkResult(
                    signupResultReceiver: SignUpDelegate.SignupResultReceiver?,
                    ok: CommandStatus.OK<*>?
                ) {
                    processOkResult(sendSms, signupResultReceiver, ok)
                }
            })
    }
}
