/*
 * A global analytics slot that stays null until assigned, so every reader must handle null.
 */
package ru.pelraro.credentialsexchanger.data

import ru.pelraro.credentialsexchanger.analytics.CredExchangerAnalytics

/**
 * Класс для хранения analytics
 */
object AnalyticsHolder {
    var analytics: CredExchangerAnalytics? = null
}
