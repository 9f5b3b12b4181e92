/*
 * Checks that ConcatAccountAndPasswordCommand pairs each given Android account with the password
 * stored for it. The account is first added with its password through the app's account manager
 * wrapper. The command then runs on the default executor selector, and its result must equal a
 * single AccountAndPassword.
 */
package ru.pelraro.data.cmd.account_manager

import android.accounts.Account
import java.util.concurrent.TimeUnit
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import ru.pelraro.auth.Authenticator
import ru.pelraro.logic.content.AccountAndPassword
import ru.pelraro.mailbox.cmd.ExecutorSelectors

/**
 * The given accounts come back paired with the passwords stored for them.
 */
@RunWith(RobolectricTestRunner::class)
class ConcatAccountAndPasswordCommandTest {

    @Test
    fun accountIsPairedWithItsPassword() {
        val app = RuntimeEnvironment.getApplication()
        val account = Account("ann@mail.example", "com.my.mail")
        Authenticator.getAccountManagerWrapper(app).addAccountExplicitly(account, "secret", null)

        // The wait for the result is capped at 20 seconds, so a command that never finishes cannot
        // stall the test run.
        val result = ConcatAccountAndPasswordCommand(app, listOf(account))
            .execute(ExecutorSelectors.defaultSelector()).getOrThrow(20, TimeUnit.SECONDS)
        assertEquals(listOf(AccountAndPassword(account, "secret")), result)
    }
}
