package ru.pelraro.calendar.api.config

import ru.pelraro.kit.routing.UniversalLinkRoutingConfig

/**
 * Конфигурация модуля Calendar.
 *
 * @param graphQlApiUrl Адрес GraphQl API.
 * @param graphQlTimeoutInMillis Таймаут на запросы к GraphQl серверу.
 * @param universalLinkRoutingConfig Конфигурация маршрутизации Universal Link.
 * @param isAnalyticsLimited Признак того, что должна быть ограничена отправка аналитики. Значение по умолчанию: false.
 * @param isNetworkCheckingEnabled Признак того, что должна быть включена проверка состояния сети. Значение по умолчанию: true.
 */
data class CalendarConfig(
    val graphQlApiUrl: String = "",
    val graphQlTimeoutInMillis: Long = 30000,
    val universalLinkRoutingConfig: UniversalLinkRoutingConfig = UniversalLinkRoutingConfig.DEEP_LINK,
    val isAnalyticsLimited: Boolean = false,
    val isNetworkCheckingEnabled: Boolean = true
)
