package ru.pelraro.kit.auth.session.provider

/**
 * Имплементация для отсутствия раннера.
 */
open class WithoutSessionCookieProvider : SessionCookieProvider {

    /**
     * К запросу без раннера.
     *
     * @param onSuccess колбек с успешным сценарием исполнения.
     * @param onFail колбек с неуспешным сценарием исполнения.
     * @param timeoutMillis таймаут, не используется.
     */
    override fun withSession(onSuccess: () -> Unit, onFail: () -> Unit, timeoutMillis: Long?) {
        // Success runs at once on the calling thread. onFail and timeoutMillis are never used.
        onSuccess()
    }

}
