/*
 * Chooses a CookieSetter for the active login. With a login, it builds a CookieSetterImpl backed
 * by that account's storage and the current permitted cookie list; with no login, it returns an
 * EmptyCookieSetter. Storage falls back to EmptyCookieStorage when no account has the login's
 * name.
 */
package ru.pelraro.portal.app.adapter.web.configurator.cookie

import ru.pelraro.kit.auth.AccountManager
import ru.pelraro.kit.auth.ActiveLoginProvider
import ru.pelraro.util.log.Logger

class CookieKitFactoryImpl(
    private val activeLoginProvider: ActiveLoginProvider,
    private val accountManager: AccountManager,
    private val permittedCookiesProvider: PermittedCookieProvider,
    private val logger: Logger
) : CookieKitFactory {

    private val log = logger.createLogger("CookieKitFactoryImpl")

    /**
     * The permitted list is fetched on every call, so each setter keeps the list as it was at
     * creation. The parent logger is passed on so the setter can derive its own child logger.
     */
    fun createCookieSetter(activeLogin: String?): CookieSetter =
        activeLogin?.let {
            log.info("CookieSetterImpl was created")
            CookieSetterImpl(
                createCookieStorage(activeLogin),
                permittedCookiesProvider.getPermittedCookies(),
                logger
            )
        } ?: run {
            log.info("Empty cookie setter was created")
            EmptyCookieSetter()
        }

    /**
     * Accounts are matched by exact name; if several share a name, the first in getAccounts order
     * wins.
     */
    fun createCookieStorage(activeLogin: String?): CookieStorage =
        accountManager
            .getAccounts()
            .firstOrNull { it.name == activeLogin }
            ?.let {
                log.info("CookieStorageImpl was created")
                CookieStorageImpl(
                    it,
                    accountManager
                )
            } ?: run {
            log.info("Empty cookie storage was created")
            EmptyCookieStorage()
        }

    override fun create(): CookieSetter {
        return createCookieSetter(activeLoginProvider.getActiveLogin())
    }

}
