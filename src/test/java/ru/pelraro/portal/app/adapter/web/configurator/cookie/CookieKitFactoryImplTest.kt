/*
 * Drives the cookie kit factory over the Robolectric account manager and the browser's
 * CookieManager: it sets cookies in the browser, saves them into the active account's storage,
 * clears the browser and restores them; a second case runs the cleanup between saving and
 * restoring a cookie whose name has a capital letter.
 */
package ru.pelraro.portal.app.adapter.web.configurator.cookie

import android.accounts.Account
import android.webkit.CookieManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import ru.pelraro.kit.auth.AccountManager
import ru.pelraro.kit.auth.ActiveLoginProvider
import ru.pelraro.util.log.EmptyLogger

/**
 * Portal web apps: the permitted session cookies a web app received are kept with the
 * active mail account and put back into the browser when the app opens again; other cookies are
 * not kept, and an unknown account keeps nothing.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class CookieKitFactoryImplTest {

    private val system = android.accounts.AccountManager.get(RuntimeEnvironment.getApplication())
    /**
     * The account is added to the system store so that user data can be stored on it.
     */
    private val account = Account("ivan@mail.example", "com.my.mail").also { system.addAccountExplicitly(it, null, null) }

    /** The device's account store, as the portal reads it. */
    private val accounts = object : AccountManager {
        // Each member passes straight to the system account manager, filtered to the "com.my.mail"
        // type.
        override fun setUserData(account: Account, key: String, value: String?) = system.setUserData(account, key, value)
        override fun getUserData(account: Account, key: String): String? = system.getUserData(account, key)
        override fun getAccounts(): List<Account> = system.getAccountsByType("com.my.mail").toList()
    }

    /**
     * A var, so the test can change the active login; the provider reads it on each call.
     */
    private var login: String? = "ivan@mail.example"
    private val factory = CookieKitFactoryImpl(
        object : ActiveLoginProvider { override fun getActiveLogin() = login },
        accounts,
        object : PermittedCookieProvider { override fun getPermittedCookies() = listOf(Cookie(".apps.example", "sdcs")) },
        EmptyLogger()
    )

    /**
     * CookieManager is a process-wide singleton, so cookies set here are the ones the kit reads.
     */
    private val browser = CookieManager.getInstance()

    @Test
    fun permittedCookieIsKeptWithAccountAndRestored() {
        // Two cookies on the same host; only "sdcs" is on the permitted list.
        browser.setCookie("https://m.apps.example", "sdcs=secret")
        browser.setCookie("https://m.apps.example", "tracking=1")
        // The page url's host, m.apps.example, falls under the permitted domain ".apps.example".
        factory.create().saveCookies("https://m.apps.example/page")

        // Only the permitted cookie was stored, so "tracking" is left out.
        assertEquals(setOf("sdcs"), factory.createCookieStorage(login).getCookieNames())

        // Passing null means no callback is wanted for the removal.
        browser.removeAllCookies(null)
        factory.create().setCookie("https://m.apps.example/page")
        // The cookie is put back under the permitted domain, so it is read there.
        assertEquals("sdcs=secret", browser.getCookie("https://.apps.example"))

        login = "other@mail.example"
        // The other login has no account in the store, so its storage is empty.
        assertTrue(factory.createCookieStorage(login).getCookieNames().isEmpty())
    }

    @Test
    fun permittedCookieWithCapitalsOutlivesCleanupAndIsRestored() {
        // A separate factory whose permitted cookie name has a capital letter.
        val kit = CookieKitFactoryImpl(
            object : ActiveLoginProvider { override fun getActiveLogin() = login },
            accounts,
            object : PermittedCookieProvider { override fun getPermittedCookies() = listOf(Cookie(".apps.example", "Mpop")) },
            EmptyLogger()
        )
        browser.setCookie("https://m.apps.example", "Mpop=secret")
        kit.create().saveCookies("https://m.apps.example/page")
        // the cleanup each fresh configuration runs
        kit.create().removeRedundantCookies()

        // After saving and cleanup, the browser is cleared so that only the stored copy can bring
        // the cookie back.
        browser.removeAllCookies(null)
        kit.create().setCookie("https://m.apps.example/page")
        // The cookie returns with its name's capitals unchanged.
        assertEquals("Mpop=secret", browser.getCookie("https://.apps.example"))
    }
}
