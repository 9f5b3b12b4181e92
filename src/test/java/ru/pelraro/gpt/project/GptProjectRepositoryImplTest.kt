/*
 * Builds the GPT interactor over the real repository, with a cache on the Robolectric application
 * and a fake auth manager whose active account the test swaps between calls. The fake answers only
 * account queries. The test clears the first-use flag under one account, then switches to a second
 * account, to no account and back. It checks that the flag is kept per account and reads false
 * when no account is active.
 */
package ru.pelraro.gpt.project

import org.robolectric.RuntimeEnvironment
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import ru.pelraro.kit.auth.AuthManager
import ru.pelraro.kit.auth.AuthProvider
import ru.pelraro.kit.auth.account.HostAccountInfo
import ru.pelraro.logic.gpt.project.GptProjectInteractor
import ru.pelraro.util.log.EmptyLogger

/** AI helpers: the "first use" intro of the GPT helper is kept per signed-in account. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class GptProjectRepositoryImplTest {

    /** Stands in for the host's account store: only the active account is read. */
    private class FakeAuthManager(var active: HostAccountInfo?) : AuthManager {
        /**
         * Throws, so any read of the provider fails the test instead of passing quietly.
         */
        override val authProvider: AuthProvider get() = throw UnsupportedOperationException()
        /**
         * listOfNotNull gives an empty list when no account is active and a single account
         * otherwise.
         */
        override fun getAccounts() = listOfNotNull(active)
        override fun getActiveAccount() = active
        override fun getActiveLogin() = active?.login
        override fun setAuthFailureHandler(handler: AuthManager.AuthFailureHandler) {}
        override fun logoutActiveAccount() {}
        override fun addAccountsStateListener(listener: AuthManager.AccountsStateListener) {}
        override fun removeAccountsStateListener(listener: AuthManager.AccountsStateListener) {}
    }

    @Test
    fun firstUseIsClearedPerAccountAndNeverShownWithoutAccount() {
        val auth = FakeAuthManager(HostAccountInfo("first@example.com"))
        val interactor = GptProjectInteractor(
            GptProjectRepositoryImpl(GptProjectCache(RuntimeEnvironment.getApplication()), auth, EmptyLogger())
        )

        assertTrue(interactor.isFirst())
        interactor.markNotFirst()
        assertFalse(interactor.isFirst())

        auth.active = HostAccountInfo("second@example.com")
        // The second account has a flag of its own, still set after the first account cleared its
        // flag.
        assertTrue(interactor.isFirst())

        auth.active = null
        interactor.markNotFirst()
        // With no active account isFirst reads false, even though the second account's flag is
        // still set.
        assertFalse(interactor.isFirst())
        auth.active = HostAccountInfo("second@example.com")
        // The mark made while no account was active did not clear the second account's flag.
        assertTrue(interactor.isFirst())
    }
}
