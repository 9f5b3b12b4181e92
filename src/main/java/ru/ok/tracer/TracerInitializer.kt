/*
 * Startup initializer that calls Tracer.initialize with the context, returns the Tracer object,
 * and lists LoggerInitializer as its only dependency.
 */
package ru.ok.tracer

import android.content.Context
import ru.ok.tracer.startup.Initializer
import ru.ok.tracer.utils.LoggerInitializer

class TracerInitializer : Initializer<Tracer> {

    override fun create(context: Context): Tracer {
        Tracer.initialize(context)
        return Tracer
    }

    override fun dependencies(): List<Class<out Initializer<*>>> = listOf(LoggerInitializer::class.java)
}
