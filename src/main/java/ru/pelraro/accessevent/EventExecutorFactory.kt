package ru.pelraro.accessevent

/**
 * Creates event executors for owners of type T.
 */
interface EventExecutorFactory<T>
