/*
 * Generic EventExecutorFactory implementation that declares no members of its own.
 */
package ru.pelraro.accessevent

internal class EventExecutorFactoryImpl<T>: EventExecutorFactory<T> {
}
