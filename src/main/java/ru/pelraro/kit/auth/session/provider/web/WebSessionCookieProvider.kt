package ru.pelraro.kit.auth.session.provider.web

import ru.pelraro.kit.auth.account.HostAccountInfo
import ru.pelraro.kit.auth.session.provider.SessionCookieProvider

/**
 * A session provider that can also sync an account's cookies for a url.
 */
interface WebSessionCookieProvider : SessionCookieProvider {

    /**
     * Синхронизация кук.
     *
     * @param account аккаунт, для которого синхронизируются куки.
     * @param url адрес для кук.
     */
    fun syncCookies(account: HostAccountInfo, url: String?)

}
