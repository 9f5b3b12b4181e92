/*
 * Fetches sanitized cookies for an account from the server, keeps them in that account's user data
 * and can load them back into the cookie store. sanitizeCookies and checkCookies both go through
 * refreshCookiesWithHandlers. That method sends the account's currently stored cookies with
 * GetSanitizedCookiesCommand and handles the result on the main thread. It stores a non-empty
 * list, and reports the page to analytics on an empty list, an error or a cancellation.
 * getStoredCookies splits and parses the stored string again. clearCookies replaces the cookie
 * store's contents with those stored cookies.
 */
package ru.pelraro.logic.navigation

import android.accounts.Account
import android.content.Context
import android.net.Uri
import java.net.HttpCookie
import ru.pelraro.analytics.MailAppDependencies
import ru.pelraro.arbiter.RequestArbiter
import ru.pelraro.auth.AccountManagerWrapper
import ru.pelraro.auth.Authenticator
import ru.pelraro.auth.MailCookie
import ru.pelraro.data.cmd.server.GetSanitizedCookiesCommand
import ru.pelraro.deviceinfo.DeviceIdProvider
import ru.pelraro.deviceinfo.di.DeviceInfoEntryPoint
import ru.pelraro.logic.content.impl.BaseMailboxContext
import ru.pelraro.mailbox.cmd.CommandStatus
import ru.pelraro.mailbox.cmd.ObservableFuture
import ru.pelraro.mailbox.cmd.Schedulers
import ru.pelraro.network.NetworkCommand
import ru.pelraro.serverapi.CookieSanitizeManager
import ru.pelraro.util.log.Log
import ru.pelraro.utils.Locator
import ru.pelraro.utils.safeutils.SafeCookieManager

class CookieSanitizeManagerImpl(private val context: Context) : CookieSanitizeManager {

    private val cookieManager = SafeCookieManager()

    companion object {

        fun getManager(context: Context): CookieSanitizeManager {
            return Locator.from(context).locate(CookieSanitizeManager::class.java)
        }
    }

    /**
     * Any status that is not OK gives an empty list, which the callers treat as a failure. For an
     * OK status, the data must be a GetSanitizedCookiesCommand.Result, or the cast throws.
     */
    private fun parseSanitizedCookies(result: Any?): List<String> {
        if (!NetworkCommand.statusOK(result)) {
            return emptyList()
        }

        var okay = result as CommandStatus.OK<*>

        return (okay.data as GetSanitizedCookiesCommand.Result).cookies
    }

    /**
     * Lazy, so the wrapper is only obtained the first time cookies are read or written.
     */
    private val accountManagerWrapper: AccountManagerWrapper by lazy {
        Authenticator.getAccountManagerWrapper(context)
    }

    private fun logFailedSanitizeUrl(page: String) {
        val urlWithoutParamsAndFragments = Uri.parse(page)
            .buildUpon()
            .clearQuery()
            .build()
            .toString()

        MailAppDependencies.analytics(context)
            .logFailedSanitizeUrl(urlWithoutParamsAndFragments)
    }

    /**
     * An empty cookie list counts as a failure, like an error or a cancellation, so onSuccess runs
     * only after a non-empty list has been stored.
     */
    private fun refreshCookiesWithHandlers(
        login: String,
        page: String,
        onSuccess: () -> Unit,
        onFail: () -> Unit
    ) {
        Log.getLog("CookieSanitizeManagerImpl").d("refresh cookies for $login")

        requestSanitizedCookies(
            login,
            page,
            onSuccess = { cookies ->
                if (cookies.isNotEmpty()) {
                    storeCookies(cookies, login, page)
                    onSuccess.invoke()
                } else {
                    logFailedSanitizeUrl(page)
                    onFail.invoke()
                }
            },
            onFail = {
                logFailedSanitizeUrl(page)
                onFail.invoke()
            }
        )
    }

    private fun requestSanitizedCookies(
        login: String,
        page: String,
        onSuccess: (List<String>) -> Unit,
        onFail: () -> Unit
    ) {
        // The account type string here must match the one in saveUserCookies and getStoredCookies,
        // so that the same account's user data is read and written.
        val mailboxContext = BaseMailboxContext.createFromAccount(Account(login, "com.my.mail"), context)
        // The cookies stored so far are sent as header strings for the server to sanitize; on the
        // first run there are none.
        val cookies = getStoredCookies(login)

        val deviceIdProvider: DeviceIdProvider = DeviceInfoEntryPoint.obtainDeviceIdProvider(context)

        GetSanitizedCookiesCommand(context, mailboxContext, page, cookies.map { it.toHeaderString() }, deviceIdProvider)
            .execute(Locator.locate(context, RequestArbiter::class.java))
            .observe(Schedulers.mainThread(), object : ObservableFuture.Observer<CommandStatus<*>> {
                override fun onDone(result: CommandStatus<*>) {
                    onSuccess(parseSanitizedCookies(result))
                }

                override fun onError(exception: Exception) {
                    onFail()
                }

                override fun onCancelled() {
                    onFail()
                }
            })
    }

    private fun storeCookies(
        cookies: List<String>,
        login: String,
        page: String
    ) {
        // When reached through refreshCookiesWithHandlers, the list is never empty, because the
        // empty case is handled before this call.
        if (cookies.isEmpty()) {
            logFailedSanitizeUrl(page)
        } else {
            // The cookies are joined with the same separator that getStoredCookies splits on; for
            // example, two cookies a=1 and b=2 become one string with the separator between them.
            saveUserCookies(login, cookies.joinToString ("|0xc4f3b3|"))
        }
    }

    private fun saveUserCookies(login: String, cookie: String?) {
        // A null cookie writes nothing, so any earlier stored value stays.
        if (cookie != null) {
            val account = Account(login, "com.my.mail")

            accountManagerWrapper.setUserData(account, "safe_cookies", cookie)
        }
    }

    override fun sanitizeCookies(
        login: String?,
        page: String?,
        onSuccess: (() -> Unit)?,
        onFail: (() -> Unit)?
    ) {
        // Without a login or a page there is nothing to sanitize: the failure handler runs.
        if (login == null || page == null) {
            onFail?.invoke()
            return
        }
        refreshCookiesWithHandlers(login, page, { onSuccess?.invoke() }, { onFail?.invoke() })
    }

    override fun clearCookies(
        login: String
    ) {
        // When cookies are stored, the whole cookie store is emptied and each stored cookie is set
        // again under https plus its domain. When none are stored, the store is left as it is.
        val cookies = getStoredCookies(login)

        if (cookies.isNotEmpty()) {
            cookieManager.removeAllCookies()

            cookies.forEach {
                // A stored cookie without a domain makes this throw a NullPointerException.
                val domain = it.domain!!

                cookieManager.setCookie("https://${domain}", it.toHeaderString())
            }
        }
    }

    override fun checkCookies(login: String, page: String?, callback: (() -> Unit)?) {
        // The callback runs whether the refresh succeeds or fails (or, without a page, at once).
        if (page == null) {
            callback?.invoke()
            return
        }
        refreshCookiesWithHandlers(login, page, { callback?.invoke() }, { callback?.invoke() })
    }

    /**
     * Each separated part is parsed with HttpCookie.parse, which can give several cookies and
     * throws IllegalArgumentException on text it cannot parse. The HttpOnly flag comes from
     * whether the raw part text contains httponly in any letter case. With no stored value, the
     * result is an empty list.
     */
    fun getStoredCookies(login: String): List<MailCookie> {
        val account = Account(login, "com.my.mail")

        val cookies = accountManagerWrapper.getUserData(account, "safe_cookies")

        if (cookies != null) {
            val parts = cookies.split("|0xc4f3b3|")

            val result = mutableListOf<MailCookie>()

            parts.forEach {
                val parsed = HttpCookie.parse(it)

                result.addAll(parsed.map { cookie ->
                    val containsHttp = it.contains("httponly", ignoreCase = true)

                    MailCookie(
                        cookie.name,
                        cookie.value,
                        cookie.domain,
                        cookie.secure,
                        containsHttp
                    )
                })
            }

            return result
        } else return emptyList()
    }
}
