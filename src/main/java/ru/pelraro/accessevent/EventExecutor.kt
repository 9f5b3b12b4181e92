package ru.pelraro.accessevent

/**
 * Runs the access-checked events of an owner of type T across its lifecycle.
 */
interface EventExecutor<T>
