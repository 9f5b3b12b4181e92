/*
 * Holds the tracker's immutable settings: debug flag, logging, ANR, startup, session,
 * tagged-traffic and time-spent configs. The nested Builder starts every sub-config from that
 * sub-builder's own defaults and replaces a sub-config only when its configure function, or the
 * matching short alias, is called. build then passes the current fields positionally to the
 * private constructor, so the Builder is the only way to obtain an instance.
 */
package ru.pelraro.appmetricstracker.api.config

import ru.pelraro.appmetricstracker.monitors.anrmonitor.AnrConfig
import ru.pelraro.appmetricstracker.monitors.startup.SessionConfig
import ru.pelraro.appmetricstracker.monitors.startup.StartupConfig
import ru.pelraro.appmetricstracker.monitors.timespent.TimeSpentSessionTrackerConfig
import ru.pelraro.appmetricstracker.monitors.traffic.tagged.TaggedTrafficConfig

class TrackerConfig private constructor(
    val isDebug: Boolean,
    val loggingConfig: LoggingConfig,
    val anrConfig: AnrConfig,
    val startupConfig: StartupConfig,
    private val session: SessionConfig,
    val taggedTrafficConfig: TaggedTrafficConfig,
    val timeSpentConfig: TimeSpentSessionTrackerConfig,
) {

    class Builder {
        private var isDebug: Boolean = false
        private var logging: LoggingConfig = LoggingConfig.Builder().build()
        private var anr: AnrConfig = AnrConfig.Builder().build()
        private var startup: StartupConfig = StartupConfig.Builder().build()
        private var session: SessionConfig = SessionConfig.Builder().build()
        private var taggedTraffic: TaggedTrafficConfig = TaggedTrafficConfig.Builder().build()
        private var timeSpent: TimeSpentSessionTrackerConfig = TimeSpentSessionTrackerConfig.Builder().build()

        /**
         * Each call starts from a new LoggingConfig.Builder, so calling it twice keeps only the
         * second lambda's settings rather than merging both.
         */
        fun configureLogging(config: LoggingConfig.Builder.() -> Unit) {
            val builder = LoggingConfig.Builder()
            config(builder)
            logging = builder.build()
        }

        /**
         * Like configureLogging, a repeated call replaces the startup config built by the previous
         * one.
         */
        fun configureStartup(config: StartupConfig.Builder.() -> Unit) {
            val builder = StartupConfig.Builder()
            config(builder)
            startup = builder.build()
        }

        fun configureAnr(config: AnrConfig.Builder.() -> Unit) {
            val builder = AnrConfig.Builder()
            config(builder)
            anr = builder.build()
        }

        /**
         * logging, startup and anr are shorter aliases that forward to the matching configure
         * function.
         */
        fun logging(config: LoggingConfig.Builder.() -> Unit) = configureLogging(config)

        fun startup(config: StartupConfig.Builder.() -> Unit) = configureStartup(config)

        fun anr(config: AnrConfig.Builder.() -> Unit) = configureAnr(config)

        /**
         * Arguments follow the constructor's parameter order; adding a field means keeping both
         * lists aligned.
         */
        fun build() = TrackerConfig(
            isDebug,
            logging,
            anr,
            startup,
            session,
            taggedTraffic,
            timeSpent
        )
    }
}
