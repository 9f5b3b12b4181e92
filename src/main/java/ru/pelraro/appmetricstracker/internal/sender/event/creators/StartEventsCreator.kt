/*
 * Builds exactly one session-start event per call, whatever metrics the session holds, carrying
 * the caller's extra params plus the OS SDK level.
 */
package ru.pelraro.appmetricstracker.internal.sender.event.creators

import android.os.Build
import ru.pelraro.appmetricstracker.api.sender.Event
import ru.pelraro.appmetricstracker.api.sender.EventsCreator
import ru.pelraro.appmetricstracker.internal.session.SessionInfo

class StartEventsCreator(
    private val paramsFiller: (MutableMap<String, String>) -> Unit = {},
    private val buildVersionProvider: () -> Int = { Build.VERSION.SDK_INT }
) : EventsCreator {

    override fun createEvents(sessionInfo: SessionInfo): List<Event> {
        val eventParams = mutableMapOf<String, String>()
        paramsFiller(eventParams)
        // This is set after paramsFiller, so the filler cannot override os_version. The SDK level
        // comes from buildVersionProvider rather than from Build directly.
        eventParams["os_version"] = buildVersionProvider().toString()

        return listOf(Event(EVENT_SESSION_START, eventParams))
    }

    private companion object {

        const val EVENT_SESSION_START = "app_metrics_session_start"
    }
}
