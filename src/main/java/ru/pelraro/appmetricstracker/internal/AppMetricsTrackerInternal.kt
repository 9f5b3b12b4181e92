/*
 * Collects app metrics by building the session store, the app state manager and a fixed set of
 * monitors, then registering a serializer for each built-in metric type. Metrics passed to
 * sendMetric are saved through the session store on the tracker's IO scope, and the store's
 * callback triggers onMetricsUpdated, which notifies the listeners. init() loads the previous
 * session, adds the detected exit reason to it and hands the result to the SessionMetricsSender.
 * trackMetric skips the store and goes straight to the sender. The constructor also chains a
 * default uncaught-exception handler that stops the ANR watchdog and logs the crash.
 */
package ru.pelraro.appmetricstracker.internal

import android.app.Application
import kotlin.reflect.KClass
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.launch
import ru.pelraro.appmetricstracker.api.AppMetric
import ru.pelraro.appmetricstracker.api.AppMetricSerializer
import ru.pelraro.appmetricstracker.api.AppMetricsTracker
import ru.pelraro.appmetricstracker.api.MonitorNotFoundException
import ru.pelraro.appmetricstracker.api.SessionMetricsSender
import ru.pelraro.appmetricstracker.api.config.TrackerConfig
import ru.pelraro.appmetricstracker.internal.appstate.AppStateListenerAdapter
import ru.pelraro.appmetricstracker.internal.appstate.AppStateManager
import ru.pelraro.appmetricstracker.internal.appstate.ScreenStateListenerAdapter
import ru.pelraro.appmetricstracker.internal.async.AppTrackerScope
import ru.pelraro.appmetricstracker.internal.latestscreen.LatestScreenProvider
import ru.pelraro.appmetricstracker.internal.session.SessionInfo
import ru.pelraro.appmetricstracker.internal.session.SessionStartupTypeDetector
import ru.pelraro.appmetricstracker.internal.session.SessionStore
import ru.pelraro.appmetricstracker.internal.session.storage.DatabaseSessionStorage
import ru.pelraro.appmetricstracker.internal.session.storage.PrefsPersistentStorage
import ru.pelraro.appmetricstracker.internal.utils.isSupportedFlag
import ru.pelraro.appmetricstracker.monitors.AppMonitor
import ru.pelraro.appmetricstracker.monitors.anrmonitor.ANRMonitor
import ru.pelraro.appmetricstracker.monitors.anrmonitor.AnrMetric
import ru.pelraro.appmetricstracker.monitors.buildsize.AppSizeInfoProviderFactory
import ru.pelraro.appmetricstracker.monitors.buildsize.AppSizeMetric
import ru.pelraro.appmetricstracker.monitors.buildsize.AppSizeMonitor
import ru.pelraro.appmetricstracker.monitors.datasize.AppDataSizeMetric
import ru.pelraro.appmetricstracker.monitors.datasize.AppDataSizeMonitor
import ru.pelraro.appmetricstracker.monitors.datasize.StorageInfoProvider
import ru.pelraro.appmetricstracker.monitors.exitreason.ExitReasonMetric
import ru.pelraro.appmetricstracker.monitors.exitreason.ExitReasonMonitor
import ru.pelraro.appmetricstracker.monitors.exitreason.ExitReasonProvider
import ru.pelraro.appmetricstracker.monitors.session.CrashMonitor
import ru.pelraro.appmetricstracker.monitors.session.SessionCrashMetric
import ru.pelraro.appmetricstracker.monitors.speed.SpeedMetric
import ru.pelraro.appmetricstracker.monitors.startup.StartupMetric
import ru.pelraro.appmetricstracker.monitors.startup.StartupMonitor
import ru.pelraro.appmetricstracker.monitors.timespent.TimeSpentMonitor
import ru.pelraro.appmetricstracker.monitors.timespent.TimeSpentSessionFactory
import ru.pelraro.appmetricstracker.monitors.traffic.summary.SummaryTrafficMetric
import ru.pelraro.appmetricstracker.monitors.traffic.summary.SummaryTrafficMonitor
import ru.pelraro.appmetricstracker.monitors.traffic.tagged.TaggedTrafficMetric
import ru.pelraro.appmetricstracker.monitors.traffic.tagged.TaggedTrafficMonitor
import ru.pelraro.appmetricstracker.monitors.usererror.UserErrorMetric

class AppMetricsTrackerInternal(
    app: Application,
    private val config: TrackerConfig = TrackerConfig.Builder().build(),
    sessionStorage: DatabaseSessionStorage? = null,
    dispatchers: DispatchersProvider = DispatchersProvider.getInstance(),
    private val sessionMetricsSender: SessionMetricsSender,
) :
    AppMetricsTracker {
    /**
     * Passed to most launches below, so a failing save, send or session load is logged through the
     * logging config instead of being lost; onMetricsUpdated launches without it.
     */
    private val exceptionHandler = CoroutineExceptionHandler { _, throwable ->
        config.loggingConfig.logException(throwable, throwable.message)
    }

    /**
     * Every coroutine this class starts runs in this scope, on the IO dispatcher from the
     * provider.
     */
    override val scope = AppTrackerScope(dispatchers.ioDispatcher)

    private val stateManager = AppStateManager(app)

    /**
     * Checked in insertion order by findMonitor, so if two monitors share a class, the one added
     * first is the one returned.
     */
    private val monitors = arrayListOf<AppMonitor>()
    private val listeners = arrayListOf<MetricsListener>()
    /**
     * The store gets the serial IO dispatcher, the injected storage or a new
     * DatabaseSessionStorage, and two config flags; the trailing lambda is its callback and only
     * forwards to onMetricsUpdated.
     */
    private val sessionStore = SessionStore(
        dispatchers.serialIoDispatcher,
        sessionStorage ?: DatabaseSessionStorage(app),
        config.loggingConfig.isDebugLogsEnabled,
        config.anrConfig.isAnrTrackingEnabled,
    ) {
        onMetricsUpdated()
    }
    private val prefsStorage = PrefsPersistentStorage(app)
    private val timeSpentSessionFactory = TimeSpentSessionFactory(this, app, config = config.timeSpentConfig)
    private val latestScreenProvider = LatestScreenProvider(app)

    init {
        SessionStartupTypeDetector(this, sessionStore).startDetection()

        // The earlier handler is kept so that a crash still reaches it after this tracker has
        // handled it.
        val prevHandler = Thread.getDefaultUncaughtExceptionHandler()
        Thread.setDefaultUncaughtExceptionHandler { thread, ex ->
            handleUncaughtException(prevHandler, thread, ex)
        }

        // Registers serializers for the built-in metric types with the session store, before any
        // monitor is created.
        registerMetric(StartupMetric::class, StartupMetric.Serializer)
        registerMetric(AppSizeMetric::class, AppSizeMetric.Serializer)
        registerMetric(AppDataSizeMetric::class, AppDataSizeMetric.Serializer)
        registerMetric(AnrMetric::class, AnrMetric.Serializer, isSingleton = true)
        registerMetric(SummaryTrafficMetric::class, SummaryTrafficMetric.Serializer)
        registerMetric(ExitReasonMetric::class, ExitReasonMetric.Serializer)
        registerMetric(SessionCrashMetric::class, SessionCrashMetric.Serializer)

        // These three are registered with isSingleton = false, unlike AnrMetric, which uses
        // isSingleton = true.
        registerMetric(SpeedMetric::class, SpeedMetric.Serializer, isSingleton = false)
        registerMetric(UserErrorMetric::class, UserErrorMetric.Serializer, isSingleton = false)
        registerMetric(TaggedTrafficMetric::class, TaggedTrafficMetric.Serializer, isSingleton = false)

        // Monitors are added in this fixed order, and findMonitor returns them in the same order.
        addMonitor(CrashMonitor(this))
        addMonitor(ExitReasonMonitor(ExitReasonProvider(app)))
        addMonitor(StartupMonitor(this, config.startupConfig))

        val infoProviderFactory = AppSizeInfoProviderFactory(app)
        val isDebug = config.isDebug
        addMonitor(
            AppSizeMonitor(
                context = app,
                appMetricsTracker = this,
                appSizeInfoProviderFactory = infoProviderFactory,
                persistentStorage = prefsStorage,
                isDebug = isDebug
            )
        )
        addMonitor(AppDataSizeMonitor(this, StorageInfoProvider.Factory(app)))
        addMonitor(ANRMonitor(this, config.anrConfig, latestScreenProvider))
        addMonitor(TaggedTrafficMonitor(this, sessionStore, config = config.taggedTrafficConfig))
        // SummaryTrafficMonitor is added only when isSupportedFlag() is true; otherwise
        // getMonitor(SummaryTrafficMonitor::class) throws MonitorNotFoundException.
        if (isSupportedFlag()) {
            addMonitor(SummaryTrafficMonitor(app, config.loggingConfig, this))
        }

        addMonitor(TimeSpentMonitor(this, timeSpentSessionFactory))
    }

    // Stops the ANR watchdog and logs the crash before handing it to the previous handler.
    private fun handleUncaughtException(prevHandler: Thread.UncaughtExceptionHandler?, thread: Thread, ex: Throwable) {
        // This is null if ANRMonitor has not been added yet, which is the
        // case until init reaches the addMonitor calls.
        val anrMonitor = findMonitor(ANRMonitor::class)
        // The watchdog is stopped before the crash is logged and passed on.
        anrMonitor?.stopWatchdog()
        config.loggingConfig.logException(ex, ex.message)
        // With no earlier handler, the crash is logged here and nothing else is done with it.
        prevHandler?.uncaughtException(thread, ex)
    }

    private fun onMetricsUpdated() {
        // Listeners run in a coroutine on the tracker scope, so the store's callback does not wait
        // for them.
        scope.launch {
            listeners.forEach { it.onMetricsUpdated() }
        }
    }

    /**
     * Read from the state manager's started flag; startTracking is the method here that calls
     * notifyStarted.
     */
    override val isInitialized: Boolean
        get() = stateManager.getIsStarted()

    @Suppress("UNCHECKED_CAST")
    override fun registerMetric(
        kClass: KClass<out AppMetric>,
        serializer: AppMetricSerializer<out AppMetric>,
        isSingleton: Boolean
    ) {
        // The cast changes only the compile-time type so it fits registerSerializer; the
        // serializer and the isSingleton flag are passed through unchanged.
        sessionStore.registerSerializer(kClass as KClass<AppMetric>, serializer, isSingleton)
    }

    override fun <T : AppMonitor> getMonitor(type: KClass<out T>): T {
        // Throws MonitorNotFoundException, carrying the class's simple name, when no added monitor
        // has exactly this class.
        return findMonitor(type) ?: throw MonitorNotFoundException(
            type.simpleName!!
        )
    }

    @Suppress("UNCHECKED_CAST")
    private fun <T : AppMonitor> findMonitor(type: KClass<out T>): T? = monitors.firstOrNull { it::class.java == type.java } as T?

    override fun addMonitor(monitor: AppMonitor) {
        monitors.add(monitor)
    }

    override val isRunning: Boolean
        get() = stateManager.getIsInBackground()

    override val appStateListener: AppStateListenerAdapter
        get() {
            // Each read of this property builds a new adapter and registers its listener, so
            // reading it twice registers two listeners.
            val adapter = AppStateListenerAdapter()
            stateManager.addAppStateListener(adapter.listener)
            return adapter
        }

    override val screenStateListener: ScreenStateListenerAdapter
        get() {
            // Like appStateListener, every read creates and registers a new adapter, which also
            // holds the state manager.
            val adapter = ScreenStateListenerAdapter(stateManager)
            stateManager.addScreenStateListener(adapter.listener)
            return adapter
        }

    override fun startTracking() {
        stateManager.notifyStarted()
    }

    override fun init() {
        // The previous session loads in the background while notifyActivityChanged below runs at
        // once on the caller's thread, without waiting for it.
        scope.launch(exceptionHandler) {
            val sessionInfo = sessionStore.init()
            // A null result means there is no session to send, and nothing is sent. For example, a
            // session with 3 stored metrics plus a detected exit reason is sent with 4 metrics.
            if (sessionInfo != null) {
                // ExitReasonMonitor is always added in the init block, so this lookup does not
                // throw.
                val appExitMetric = getMonitor(ExitReasonMonitor::class).detectExitReason()
                val sessionEvents = sessionInfo.metrics.toMutableList()
                if (appExitMetric != null) {
                    sessionEvents.add(appExitMetric)
                }
                // copy keeps the session's other fields and replaces only the metrics list.
                sendMetrics(sessionInfo.copy(metrics = sessionEvents))
            }
        }
        stateManager.notifyActivityChanged()
    }

    private fun sendMetrics(sessionInfo: SessionInfo) {
        // The send is launched as its own coroutine, so init's coroutine does not wait for it to
        // finish.
        scope.launch(exceptionHandler) {
            sessionMetricsSender.sendSessionEvents(sessionInfo)
        }
    }

    internal fun updateSingleMetric(metricId: Long, metric: AppMetric) {
        scope.launch(exceptionHandler) {
            // Replaces the stored metric with the given id; the write goes through the store's
            // serial IO dispatcher.
            sessionStore.updateSingleMetric(metricId, metric)
        }
    }

    override fun sendMetric(metric: AppMetric) {
        scope.launch(exceptionHandler) {
            // Despite its name, this only stores the metric in the current session; it reaches the
            // sender later, when init() sends the stored session.
            sessionStore.saveMetric(metric)
        }
    }

    override fun trackMetric(metric: AppMetric) {
        // Runs on the caller's thread and never touches the session store, so the metric is not
        // kept with the session.
        sessionMetricsSender.sendMetric(metric)
    }
}
