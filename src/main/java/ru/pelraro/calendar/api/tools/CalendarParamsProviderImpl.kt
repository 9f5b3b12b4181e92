/*
 * Declares a class whose constructor accepts analytics, defaulting to EmptyAnalytics, without
 * keeping it as a property.
 */
package ru.pelraro.calendar.api.tools

import ru.pelraro.kit.analytics.Analytics
import ru.pelraro.kit.analytics.EmptyAnalytics

class CalendarParamsProviderImpl(
    analytics: Analytics = EmptyAnalytics()
)
