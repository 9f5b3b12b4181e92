package ru.pelraro.appmetricstracker.internal.sender.event

import ru.pelraro.appmetricstracker.api.sender.EventsCreator

/**
 * Base of the creators that turn one kind of the session's metrics into events.
 */
abstract class MetricEventsCreator : EventsCreator
