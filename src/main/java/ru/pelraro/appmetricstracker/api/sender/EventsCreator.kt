/*
 * Produces the events to send for a finished session.
 */
package ru.pelraro.appmetricstracker.api.sender

import ru.pelraro.appmetricstracker.internal.session.SessionInfo

interface EventsCreator {

    fun createEvents(sessionInfo: SessionInfo): List<Event>

}
