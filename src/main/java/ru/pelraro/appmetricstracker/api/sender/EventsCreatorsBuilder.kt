/*
 * Collects the EventsCreator list used for session events, pre-filled with one instance of each
 * built-in creator keyed by its class. registerCreator adds a creator or replaces the one stored
 * under the same class key, and returns the builder for chaining; buildCreators returns the
 * creators in map order. Because the map is a LinkedHashMap, that order is insertion order, which
 * sets the order in which session events are sent.
 */
package ru.pelraro.appmetricstracker.api.sender

import ru.pelraro.appmetricstracker.internal.sender.event.creators.AnrEventsCreator
import ru.pelraro.appmetricstracker.internal.sender.event.creators.AppDataSizeEventsCreator
import ru.pelraro.appmetricstracker.internal.sender.event.creators.AppSizeEventsCreator
import ru.pelraro.appmetricstracker.internal.sender.event.creators.SessionInfoEventsCreator
import ru.pelraro.appmetricstracker.internal.sender.event.creators.SpeedEventsCreator
import ru.pelraro.appmetricstracker.internal.sender.event.creators.StartEventsCreator
import ru.pelraro.appmetricstracker.internal.sender.event.creators.StartupEventsCreator
import ru.pelraro.appmetricstracker.internal.sender.event.creators.SummaryTrafficEventsCreator
import ru.pelraro.appmetricstracker.internal.sender.event.creators.TaggedTrafficEventsCreator
import ru.pelraro.appmetricstracker.internal.sender.event.creators.UserErrorEventsCreator

class EventsCreatorsBuilder {

    /**
     * Keys identify slots only: the key class need not be the creator's own type.
     */
    private val creators = mutableMapOf<Class<*>, EventsCreator>(
        StartEventsCreator::class.java to StartEventsCreator(),
        AnrEventsCreator::class.java to AnrEventsCreator(),
        SessionInfoEventsCreator::class.java to SessionInfoEventsCreator(),
        StartupEventsCreator::class.java to StartupEventsCreator(),
        AppSizeEventsCreator::class.java to AppSizeEventsCreator(),
        AppDataSizeEventsCreator::class.java to AppDataSizeEventsCreator(),
        SummaryTrafficEventsCreator::class.java to SummaryTrafficEventsCreator(),
        TaggedTrafficEventsCreator::class.java to TaggedTrafficEventsCreator(),
        SpeedEventsCreator::class.java to SpeedEventsCreator(),
        UserErrorEventsCreator::class.java to UserErrorEventsCreator(),
    )

    /**
     * Registering under an existing key, such as StartEventsCreator::class.java, swaps in the new
     * creator at its original position; a new key is appended at the end.
     */
    fun registerCreator(clazz: Class<*>, eventsCreator: EventsCreator): EventsCreatorsBuilder {
        creators[clazz] = eventsCreator
        return this
    }

    fun buildCreators(): List<EventsCreator> {
        // Returns a new list each call, so later registrations do not change lists already built.
        return creators.map { it.value }
    }
}
