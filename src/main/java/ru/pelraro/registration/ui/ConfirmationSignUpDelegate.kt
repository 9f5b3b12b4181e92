/*
 * Runs the registration code command for a confirmation signup. Construction stores the
 * application context, a weakly held result receiver and the account data in inherited state.
 * performCodeSignup then runs RegCodeCmd with the final-phone flag on the default executor,
 * observes it on the main thread and passes an OK status with the sendSms flag to processOkResult.
 */
package ru.pelraro.registration.ui

import android.content.Context
import java.lang.ref.WeakReference
import ru.pelraro.auth.request.MigrateToPostConfig
import ru.pelraro.mailbox.cmd.CommandStatus
import ru.pelraro.mailbox.cmd.ExecutorSelectors
import ru.pelraro.mailbox.cmd.Schedulers
import ru.pelraro.registration.request.RegCodeCmd

class ConfirmationSignUpDelegate(
        context: Context,
        resultReceiver: SignUpDelegate.SignupResultReceiver,
        accountData: AccountData,
        private val migrateToPostConfig: MigrateToPostConfig) : SignUpDelegate(migrateToPostConfig) {

    init {
        // Only the application context is kept, so the delegate does not hold on to the caller's
        // own context.
        this.context = context.applicationContext
        this.resultReceiver = WeakReference(resultReceiver)
        this.accountData = accountData
    }

    public override fun performCodeSignup(sendSms: Boolean) {
        RegCodeCmd(context, accountData, migrateToPostConfig.isFinalPhone()).execute(ExecutorSelectors.defaultSelector())
                .observe(Schedulers.mainThread(), object : SignUpDelegate.SignupObserver(resultReceiver) {
                    override fun handleOkResult(
                            signupResultReceiver: SignUpDelegate.SignupResultReceiver?,
                            ok: CommandStatus.OK<*>?) {
                        processOkResult(sendSms, signupResultReceiver, ok)
                    }
                })
    }
}
