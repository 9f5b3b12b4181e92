package ru.pelraro.authorizationsdk.external.analytics

/**
 * The host app implements this; it receives every event the SDK reports.
 */
interface AuthAnalyticsSdk {
    /**
     * Метод для отправки события в аналитику.
     * @param eventName — имя события.
     * @param params — необязательное поле, поэтому может быть null
     */
    fun onAnalyticEvent(eventName: String,
                        params: Map<String, String>?)
}
