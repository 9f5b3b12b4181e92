/*
 * Metrics convert themselves to analytics events through toEvent.
 */
package ru.pelraro.appmetricstracker.api

import ru.pelraro.appmetricstracker.api.sender.Event

interface AppMetric {

    /**
     * The default gives a placeholder event name and null parameters, so each metric needs its own
     * override.
     */
    fun toEvent(): Event = Event("override me", null)

}
