/*
 * Startup initializer that reads the sampling configuration and, if it is enabled, registers a
 * TracerEvents listener. For each event, the listener looks for a condition whose start event
 * matches the event name. On a match, it starts a run with that condition's tag, limit and
 * interesting event, the configured duration and auto-submit on. Events without a match are only
 * logged.
 */
package ru.ok.tracer.profiler.sampling

import android.content.Context
import ru.ok.tracer.Condition
import ru.ok.tracer.TracerInitializer
import ru.ok.tracer.startup.Initializer
import ru.ok.tracer.utils.Logger
import ru.ok.tracer.utils.TracerEvents

class SamplingProfilerInitializer : Initializer<SamplingProfiler> {

    private fun startOnCondition(config: SamplingProfilerConfiguration, context: Context, events: List<TracerEvents.Event>, event: TracerEvents.Event) {
        val condition = config.conditions.findByStartEvent(event.name)
        if (condition != null) {
            val duration = config.durationMs.toLong()
            SamplingProfiler.start(
                context,
                condition.tag,
                condition.tagLimit,
                duration,
                condition.interestingEvent,
                condition.interestingDuration,
                true
            )
        } else {
            Logger.logVerbose("No start condition")
        }
    }

    override fun create(context: Context): SamplingProfiler {
        Logger.logVerbose("Sampling profiler initialized!")
        val config = SamplingProfilerConfiguration.current
        if (!config.isEnabled) {
            Logger.logVerbose("Sampling profiler disabled")
            return SamplingProfiler
        }
        // The config is read once at creation, so the listener keeps using that instance for all
        // later events.
        TracerEvents.addListener { events, event ->
            startOnCondition(config, context, events, event)
        }
        return SamplingProfiler
    }

    /**
     * Names TracerInitializer as the one dependency of this initializer.
     */
    override fun dependencies(): List<Class<out Initializer<*>>> = listOf(TracerInitializer::class.java)
}
