package ru.pelraro.kit.auth.session.provider

/**
 * Интерфейс для работы с куками сессии во фрейморке запросов к сети.
 */
interface SessionCookieProvider {

    /**
     * К запросу с раннером.
     *
     * @param onSuccess колбек с успешным сценарием исполнения.
     * @param onFail колбек с неуспешным сценарием исполнения.
     * @param timeoutMillis таймаут.
     */
    fun withSession(onSuccess: () -> Unit, onFail: () -> Unit, timeoutMillis: Long? = null)

}
