package ru.pelraro.kit.auth.session.provider.web

import ru.pelraro.kit.auth.account.HostAccountInfo

/**
 * Имплементация для отсутствия раннера.
 */
class WithoutWebSessionCookieProvider : WebSessionCookieProvider {

    /**
     * Пустая имлементация для отсутствия раннера.
     *
     * @param account аккаунт, для которого синхронизируются куки, не используется.
     * @param url адрес для кук, не используется.
     */
    override fun syncCookies(account: HostAccountInfo, url: String?) {}

    /**
     * К запросу без раннера.
     *
     * @param onSuccess колбек с успешным сценарием исполнения.
     * @param onFail колбек с неуспешным сценарием исполнения.
     * @param timeoutMillis таймаут.
     */
    override fun withSession(onSuccess: () -> Unit, onFail: () -> Unit, timeoutMillis: Long?) {
        // Success runs at once on the calling thread. onFail is never called and timeoutMillis is
        // ignored, so callers get no timeout.
        onSuccess()
    }
}
