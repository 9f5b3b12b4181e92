/*
 * Signs a user in on the start screen, as a test, by handing a success bundle straight to the
 * activity's auth delegate, then reads the AccountManager that AccountManagerHost serves. Each
 * test launches the app through StartApp and first waits for the data manager set-up. One test
 * checks the OAuth tokens under the app's token types. The other checks that an IMAP sign-in keeps
 * its type, transport, provider info and password.
 */
package ru.pelraro.start

import android.accounts.Account
import android.accounts.AccountManager
import android.os.Bundle
import android.os.Looper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.LooperMode
import ru.pelraro.auth.BaseAuthActivity
import ru.pelraro.logic.content.impl.CommonDataManager
import ru.pelraro.registration.ui.AuthDelegate

/**
 * A sign-in (or registration) that succeeds on the sign-in screen adds the account to
 * the AccountManager with its tokens under the token types the app reads them by, and an IMAP
 * sign-in with its type, transport and servers.
 */
@RunWith(RobolectricTestRunner::class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(shadows = [AccountManagerHost::class])
class SignInSavesAccountTest {

    @Test
    fun succeededSignInAddsTheAccountWithItsTokens() {
        val app = RuntimeEnvironment.getApplication()
        // StartApp.launch returns the opened activities in order, so the last one is the sign-in
        // screen on top.
        val screen = StartApp().launch().last() as BaseAuthActivity<*>
        awaitDataManager()
        // The access token goes under both KEY_AUTHTOKEN and the app's access token type, and the
        // refresh token under both KEY_PASSWORD and the refresh type; only the app's two types are
        // read back below.
        val result = Bundle().apply {
            putString(AccountManager.KEY_ACCOUNT_NAME, "ann@mail.example")
            putString(AccountManager.KEY_PASSWORD, "refresh-1")
            putString(AccountManager.KEY_AUTHTOKEN, "access-1")
            putString("ru.pelraro.oauth2.access", "access-1")
            putString("ru.pelraro.oauth2.refresh", "refresh-1")
        }

        // The delegate's type parameter is not known from the star-projected activity, so the cast
        // is what lets the screen itself be passed in.
        @Suppress("UNCHECKED_CAST")
        (screen.authDelegate as AuthDelegate<BaseAuthActivity<*>>).onAuthSucceeded(screen, result)

        val am = AccountManager.get(app)
        val account = Account("ann@mail.example", "com.my.mail")
        assertTrue(am.getAccountsByType("com.my.mail").contains(account))
        assertEquals("access-1", am.peekAuthToken(account, "ru.pelraro.oauth2.access"))
        assertEquals("refresh-1", am.peekAuthToken(account, "ru.pelraro.oauth2.refresh"))
        // The sign-in screen finishes once the account is added.
        assertTrue(screen.isFinishing)
    }

    @Test
    fun imapSignInKeepsItsTypeTransportAndServers() {
        val app = RuntimeEnvironment.getApplication()
        val screen = StartApp().launch().last() as BaseAuthActivity<*>
        awaitDataManager()
        // The bundle the IMAP provider check hands on for "check_result_ok".
        val result = Bundle().apply {
            putString("authAccount", "bob@imap.example")
            putString("password", "secret")
            putString("type", "DEFAULT")
            putString("extra_transport", "IMAP")
            putString("key_provider_info", "{\"imap\":{}}")
        }

        @Suppress("UNCHECKED_CAST")
        (screen.authDelegate as AuthDelegate<BaseAuthActivity<*>>).onAuthSucceeded(screen, result)

        val am = AccountManager.get(app)
        val account = Account("bob@imap.example", "com.my.mail")
        assertEquals("DEFAULT", am.getUserData(account, "type"))
        // The bundle's "extra_transport" is read back under the user data key "transport_type".
        assertEquals("IMAP", am.getUserData(account, "transport_type"))
        assertEquals("{\"imap\":{}}", am.getUserData(account, "key_provider_info"))
        assertEquals("secret", am.getPassword(account))
    }

    /** The start screen's data manager set-up reads the accounts; the sign-in comes after it, as on a device. */
    private fun awaitDataManager() {
        // The deadline is 10 s of real time; after it the loop ends even if set-up is unfinished.
        // The do-while idles the looper at least once.
        val until = System.currentTimeMillis() + 10000
        do shadowOf(Looper.getMainLooper()).idle()
        while (!CommonDataManager.from(RuntimeEnvironment.getApplication()).isInitialized && System.currentTimeMillis() < until)
    }
}
