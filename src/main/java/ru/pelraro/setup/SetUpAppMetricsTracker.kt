/*
 * Creates the app metrics tracker at application setup, but only when the loaded configuration
 * enables it. It builds the tracker with a session sender and a tracker config, registers five
 * speed metrics, initialises it, adds two network interceptors and publishes it through the
 * Locator. Session info flows through the events creators into name and param maps, which reach
 * EventLogger as text. Requests are tagged by one interceptor before the monitor's interceptor is
 * added. Any exception during setup is wrapped and reported through an asserter, with collected
 * logs attached.
 */
package ru.pelraro.setup

import android.content.Context

import java.util.Locale
import java.util.regex.Pattern

import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response

import retrofit2.Invocation

import ru.pelraro.MailApplication
import ru.pelraro.analytics.EventLogger
import ru.pelraro.analytics.metric.InlineImageDownloadMetric
import ru.pelraro.analytics.metric.MailFromListMetric
import ru.pelraro.analytics.metric.MailFromPushMetric
import ru.pelraro.analytics.metric.MailsFromStartSpeedMetric
import ru.pelraro.analytics.metric.SelectMailMetric
import ru.pelraro.analytics.monitor.FreezeDetectedListener
import ru.pelraro.analytics.monitor.SessionMonitor
import ru.pelraro.appmetricstracker.api.AppMetric
import ru.pelraro.appmetricstracker.api.AppMetricsTracker
import ru.pelraro.appmetricstracker.api.SessionMetricsSender
import ru.pelraro.appmetricstracker.api.createAppMetricsTracker as newAppMetricsTracker
import ru.pelraro.appmetricstracker.api.metricsTrackerConfig
import ru.pelraro.appmetricstracker.api.config.AppMetricsLogger
import ru.pelraro.appmetricstracker.api.config.TrackerConfig
import ru.pelraro.appmetricstracker.api.sender.EventTracker
import ru.pelraro.appmetricstracker.api.sender.EventsCreator
import ru.pelraro.appmetricstracker.api.sender.EventsCreatorsBuilder
import ru.pelraro.appmetricstracker.internal.sender.event.creators.SpeedEventsCreator
import ru.pelraro.appmetricstracker.internal.session.SessionInfo
import ru.pelraro.appmetricstracker.monitors.traffic.tagged.TaggedTrafficMonitor
import ru.pelraro.appmetricstracker.monitors.traffic.tagged.TrafficTag
import ru.pelraro.asserter.core.AsserterConfigFactory
import ru.pelraro.asserter.core.AsserterFactory
import ru.pelraro.asserter.description.Descriptions
import ru.pelraro.config.Configuration
import ru.pelraro.config.ConfigurationRepository
import ru.pelraro.dependencies.NetworkEntryPoint
import ru.pelraro.network.request.RequestTag
import ru.pelraro.ui.CommonReadActivity
import ru.pelraro.ui.auth.MailRuLoginActivity
import ru.pelraro.ui.portal.MailPortalActivity
import ru.pelraro.util.log.Log
import ru.pelraro.util.log.LogCollector
import ru.pelraro.utils.Locator

class SetUpAppMetricsTracker : SetUp {

    private fun setUpTrafficInterceptors(
        context: Context,
        configuration: Configuration,
        appMetricsTracker: AppMetricsTracker
    ) {
        // The tagging interceptor is added before the monitor's interceptor, so tags set by the
        // first are on the request the second receives when the holder runs them in order.
        val monitor = appMetricsTracker.getMonitor(TaggedTrafficMonitor::class)
        val interceptorsHolder = NetworkEntryPoint.getMutableInterceptorsHolder(context)
        interceptorsHolder.addInterceptor(AddTagToRequestInterceptor(configuration.sendHttpRequestAnalyticEventsFilter))
        interceptorsHolder.addInterceptor(monitor.createInterceptor("MailApp"))
    }

    private fun createAppMetricsTracker(
        application: MailApplication,
        eventTracker: EventTracker,
        anrTrackingEnabled: Boolean,
        anrSendingInTracerEnabled: Boolean,
        anrTimeout: Long,
        freezeDetectedListener: FreezeDetectedListener
    ): AppMetricsTracker {
        // The sender gets its events creators here, and the config carries the ANR settings and
        // the freeze listener.
        val tracker = newAppMetricsTracker(
            application,
            DefaultSessionMetricsSender(createEventsCreators(), eventTracker),
            createMetricsTrackerConfig(anrTrackingEnabled, anrSendingInTracerEnabled, anrTimeout, freezeDetectedListener)
        )
        // The session monitor gets the tracker it belongs to, so it must be added after creation
        // and before init in setUp.
        tracker.addMonitor(SessionMonitor(tracker))
        // Each metric class is paired with its own Serializer, and all five pass the same false
        // flag.
        tracker.registerMetric(MailsFromStartSpeedMetric::class, MailsFromStartSpeedMetric.Serializer, false)
        tracker.registerMetric(MailFromPushMetric::class, MailFromPushMetric.Serializer, false)
        tracker.registerMetric(MailFromListMetric::class, MailFromListMetric.Serializer, false)
        tracker.registerMetric(InlineImageDownloadMetric::class, InlineImageDownloadMetric.Serializer, false)
        tracker.registerMetric(SelectMailMetric::class, SelectMailMetric.Serializer, false)
        return tracker
    }

    private fun createEventTracker(application: MailApplication): EventTracker {
        // The logger is resolved once, when the tracker is created, not on every event.
        val eventLogger = application.locator.locate(EventLogger::class.java)
        return object : EventTracker {
            override fun trackEvent(name: String, eventParams: Map<String, Any?>?) {
                // A null params map becomes an empty map; either way the logger gets a mutable
                // copy of the params that have a value, as text.
                val params = HashMap<String, String>()
                eventParams?.forEach { (key, value) -> if (value != null) params[key] = value.toString() }
                eventLogger.logEvent(name, params)
            }
        }
    }

    private fun createEventsCreators(): List<EventsCreator> {
        return EventsCreatorsBuilder()
            .registerCreator(
                SpeedEventsCreator::class.java,
                SpeedEventsCreator({ params, metric ->
                    when (metric) {
                        is MailsFromStartSpeedMetric -> {
                            params["startup_type"] = metric.startupType
                            params["transport_type"] = metric.transportType
                            params["from_cache"] = metric.cached.toString()
                        }
                        is MailFromPushMetric -> {
                            // Content size is reported divided by 1024. Push, list and select
                            // metrics do this the same way.
                            params["content_size"] = (metric.contentSize / 1024).toString()
                            params["startup_type"] = metric.startupType
                            params["transport_type"] = metric.transportType
                            params["from_cache"] = metric.cached.toString()
                        }
                        is MailFromListMetric -> {
                            params["content_size"] = (metric.contentSize / 1024).toString()
                            params["transport_type"] = metric.transportType
                            params["from_cache"] = metric.cached.toString()
                        }
                        is InlineImageDownloadMetric -> {
                            params["images_count"] = metric.imagesCount.toString()
                            params["download_speed"] = metric.downloadSpeed.toString()
                            params["source"] = metric.source
                        }
                        is SelectMailMetric -> {
                            params["content_size"] = (metric.contentSize / 1024).toString()
                        }
                    }
                })
            )
            .buildCreators()
    }

    private fun createMetricsTrackerConfig(
        anrTrackingEnabled: Boolean,
        anrSendingInTracerEnabled: Boolean,
        anrTimeout: Long,
        freezeDetectedListener: FreezeDetectedListener
    ): TrackerConfig {
        return metricsTrackerConfig {
            logging {
                // A logger is supplied, but logging is switched off, so it stays unused unless
                // enabled is changed.
                enabled = false
                logger = object : AppMetricsLogger {
                    override fun log(tag: String, message: String) {
                        log.w(tag, message)
                    }

                    override fun logError(error: Throwable, message: String?) {
                        log.e(message, error)
                    }
                }
            }
            startup {
                // Startup measuring is limited to these three activities.
                setTargetActivities(
                    MailRuLoginActivity::class,
                    MailPortalActivity::class,
                    CommonReadActivity::class
                )
            }
            anr {
                enabled = anrTrackingEnabled
                timeoutMs = anrTimeout
                // On each ANR detection the listener gets the error, the activity name and the
                // flag that says whether to send it in the tracer.
                onAnrJustDetect = { error, activityName ->
                    freezeDetectedListener.onFreezeJustDetected(error, activityName, anrSendingInTracerEnabled)
                }
            }
        }
    }

    override fun setUp(app: MailApplication) {
        val config = ConfigurationRepository.from(app).getConfiguration()
        // When the flag is off, nothing is created and no interceptors are added.
        if (config.isAppMetricsTrackerEnabled) {
            try {
                val tracker = createAppMetricsTracker(
                    app,
                    createEventTracker(app),
                    config.isAppMetricsTrackerAnrDetectEnabled,
                    config.isAnrSendingInTracerEnabled,
                    config.appMetricsTrackerAnrTimeout,
                    FreezeDetectedListener(
                        Locator.from(app)
                            .locate(LogCollector::class.java)
                    )
                )
                // Init runs before the interceptors are added and before registration. If it
                // throws, the tracker is neither wired into the network nor published.
                tracker.init()
                setUpTrafficInterceptors(app, config, tracker)
                // Registered last, so anything that locates the tracker gets one that is already
                // initialised.
                Locator.from(app).register(AppMetricsTracker::class.java, tracker)
                log.d("Init app metrics tracker successfully")
            } catch (e: Exception) {
                val logCollector = Locator.from(app)
                    .locate(LogCollector::class.java)
                val asserter = AsserterFactory.create(
                    Locator.locate(app, AsserterConfigFactory::class.java)
                        .createByName(FEATURE_NAME)
                )
                asserter.report(
                    "Failed to init app metrics tracker",
                    IllegalStateException("Failed to init app metrics tracker", e),
                    Descriptions.log(logCollector)
                )
            }
        }
    }

    /**
     * Adapts the tracker to EventTracker. Only whole sessions produce events.
     */
    private class DefaultSessionMetricsSender(
        private val eventCreators: List<EventsCreator>,
        private val eventTracker: EventTracker
    ) : SessionMetricsSender {

        override fun sendMetric(appMetric: AppMetric) {
            // Single metrics are not sent, only session events
        }

        override fun sendSessionEvents(session: SessionInfo) {
            // Each creator has its own try block, so one failing creator does not stop the others.
            // A throw inside trackEvent still drops that creator's remaining events.
            eventCreators.forEach {
                try {
                    it.createEvents(session).forEach { event ->
                        eventTracker.trackEvent(event.name, event.params)
                    }
                } catch (e: Exception) {
                    log.e(e.message, e)
                }
            }
        }
    }

    /**
     * Tags a request with a TrafficTag only when the resolved tag name fully matches one of the
     * patterns.
     */
    private class AddTagToRequestInterceptor(
        private val allowedEvents: List<Pattern>
    ) : Interceptor {

        init {
            // An empty pattern list makes the interceptor a pass-through, which is logged once at
            // construction.
            if (allowedEvents.isEmpty()) {
                log.w("There is no events to track")
            } else {
                log.d("Events to track: $allowedEvents")
            }
        }

        override fun intercept(chain: Interceptor.Chain): Response {
            val request = chain.request()
            // Returning early also skips tag resolution for every request.
            if (allowedEvents.isEmpty()) {
                return chain.proceed(request)
            }

            val tag = resolveTag(request)

            // matches() needs the whole name to match, not a substring.
            return if (allowedEvents.any { it.matcher(tag.name).matches() }) {
                // The tag is stored under the TrafficTag class key on a rebuilt request. Requests
                // that match no pattern continue unchanged.
                chain.proceed(request.newBuilder().tag(TrafficTag::class.java, tag).build())
            } else {
                chain.proceed(request)
            }
        }

        /**
         * The first source that yields a tag wins: the RequestTag, then the Retrofit method
         * annotation, then the URL host and path.
         */
        private fun resolveTag(request: Request) = (tagFromRequestTag(request)
            ?: tagFromInvocation(request)
            ?: buildHostPathTag(request))

        private fun tagFromRequestTag(request: Request): TrafficTag? {
            val requestTag = request.tag(RequestTag::class.java) ?: return null
            val rawPath = requestTag.path.orEmpty()
            // A non-empty path alone becomes the tag, with no host prefix.
            if (rawPath.isNotEmpty()) {
                return buildTag(rawPath)
            }
            val group = requestTag.tag ?: ""
            val path = requestTag.host ?: ""
            // Each empty or null field falls back to the URL: the tag field to the host, and the
            // host field to the joined path segments.
            return buildTag(group = if (group.isEmpty()) extractHost(request) else group,
                path = if (path.isEmpty()) extractPath(request) else path)
        }

        private fun tagFromInvocation(request: Request): TrafficTag? {
            val invocation = request.tag(Invocation::class.java)
            // Annotation values are copied as they are, without the normalising that buildTag
            // applies.
            val trafficTag = invocation?.method()?.getAnnotation(TrafficTag::class.java)
            return trafficTag?.let { TrafficTag(group = it.group, name = it.name) }
        }

        private fun buildHostPathTag(request: Request): TrafficTag {
            return buildTag(extractHost(request), extractPath(request))
        }

        private fun buildTag(group: String, path: String = ""): TrafficTag {
            // Example: group "m.host" and path "v1_list" join to "m.host_v1_list". Replacing
            // non-word characters then gives "m_host_v1_list". With an empty path the name is just
            // the normalised group. The group of the result is always empty.
            val concat = path.takeIf { it.isNotEmpty() }?.let { "${group}_$it" } ?: group
            return TrafficTag(group = "", name = concat.replace("\\W".toRegex(), "_").lowercase(Locale.ROOT))
        }

        companion object {
            private fun extractHost(request: Request) = request.url.host

            /**
             * For path /a/b this gives "a_b". For the root path the single empty segment gives "",
             * so buildTag uses the host alone.
             */
            private fun extractPath(request: Request) = request.url.pathSegments.joinToString("_")
        }
    }

    companion object {
        /**
         * One logger is shared by the setup code and both nested classes.
         */
        private val log = Log.getLog(SetUpAppMetricsTracker::class.java.simpleName)
        /**
         * Selects the asserter config used when setup fails.
         */
        private const val FEATURE_NAME = "AppMetricsTrackerInitError"
    }
}
