package ru.ok.tracer.startup

import android.content.Context

/**
 * Interface for creating standalone initializers that could be composed and form a dependency graph.
 *
 * @param T result of the initialization
 */
interface Initializer<T> {

    /**
     * Creates and initializes an object.
     *
     * @param context The context.
     */
    fun create(context: Context): T

    /**
     * @return A list of dependencies that this [Initializer] depends on.
     */
    fun dependencies(): List<Class<out Initializer<*>>>
}
