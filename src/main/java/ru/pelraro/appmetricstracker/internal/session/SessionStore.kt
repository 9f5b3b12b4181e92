/*
 * SessionStore keeps the current session's app metrics in DatabaseSessionStorage, using
 * serializers registered per metric class, and mirrors each write into an in-memory
 * SessionInfo.Editor. init must run first. It rebuilds the previous session's metrics from
 * storage, wipes storage, inserts a new session row and sets sessionStarted. Before that,
 * saveMetric and updateSingleMetric do nothing and findSingleMetric returns null. Suspend methods
 * run their storage work on the injected dispatcher, and every stored write ends with
 * onMetricsUpdated.
 */
package ru.pelraro.appmetricstracker.internal.session

import android.util.Log
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.withContext
import ru.pelraro.appmetricstracker.api.AppMetric
import ru.pelraro.appmetricstracker.api.AppMetricSerializer
import ru.pelraro.appmetricstracker.api.SerializerNotFoundException
import ru.pelraro.appmetricstracker.internal.session.storage.DatabaseSessionStorage
import kotlin.reflect.KClass

class SessionStore(
    private val dispatcher: CoroutineDispatcher,
    private val sessionStorage: DatabaseSessionStorage,
    private val isDebugLogsEnabled: Boolean,
    private val isAnrTrackingEnabled: Boolean,
    private val onMetricsUpdated: () -> Unit
) {
    /**
     * Starts as BACKGROUND until updateCurrentSessionStartupType changes it; init writes whatever
     * type it holds at that moment into the new session row.
     */
    private val editor = SessionInfo.Editor(SessionStartupType.BACKGROUND)
    /**
     * Keyed by exact Java class, so registering a class again replaces its serializer and
     * singleton flag together.
     */
    private val serializers = mutableMapOf<Class<*>, AppMetricSerializer<AppMetric>>()
    private val singletonFlags = mutableMapOf<Class<*>, Boolean>()
    /**
     * Set only by init; it gates every storage read and write below.
     */
    private val sessionStarted = AtomicBoolean()

    private suspend fun <T> withStoreDispatcher(block: suspend CoroutineScope.() -> T): T {
        return withContext(dispatcher) { block() }
    }

    fun <T : AppMetric> registerSerializer(
        type: KClass<T>,
        serializer: AppMetricSerializer<T>,
        isSingleton: Boolean
    ) {
        @Suppress("UNCHECKED_CAST") // it's safe because we keep serializers for each type separately
        serializers[type.java] = (serializer as AppMetricSerializer<AppMetric>)
        singletonFlags[type.java] = isSingleton
    }

    /**
     * The previous session must be read before clearAll, otherwise nothing would be left to
     * restore.
     */
    suspend fun init(): SessionInfo? = withStoreDispatcher {
        val restoredSessionInfo = buildSessionInfo()
        sessionStorage.clearAll()
        sessionStorage.insertSession(editor.startupType.typeName)
        sessionStarted.compareAndSet(false, true)
        restoredSessionInfo
    }

    private fun buildSessionInfo(): SessionInfo? {
        val lastSession = sessionStorage.getLastSession()
        // An empty list becomes null, so a stored session without restorable metrics still yields
        // no SessionInfo.
        val lastMetrics = collectSerializedMetrics().takeIf { it.isNotEmpty() }
        return if (lastSession != null && lastMetrics != null) {
            SessionInfo(
                isAnrTrackingEnabled = isAnrTrackingEnabled,
                startupType = SessionStartupType.fromTypeName(lastSession.startupType),
                metrics = lastMetrics
            )
        } else {
            null
        }
    }

    private fun collectSerializedMetrics(): List<AppMetric> {
        // Stored type keys with no registered serializer are skipped; if two serializers share a
        // key, associateBy keeps the last one.
        val metricKeys = sessionStorage.getAllMetricsSet().map { it.type }.toSet()
        val serializersByKey = serializers.values.associateBy { it.key }
        return metricKeys
            .filter { serializersByKey[it] != null }
            .map { key ->
                val serializer = serializersByKey[key]!!
                val serialized = sessionStorage.getMetricsByType(serializer.key)
                serialized.map { serializer.deserialize(it.value) }
            }
            .flatten()
    }

    suspend fun saveMetric(metric: AppMetric) = withStoreDispatcher {
        // Metrics saved before init are dropped silently.
        if (!sessionStarted.get()) {
            return@withStoreDispatcher
        }

        val metricClass = metric.javaClass
        val serializer = serializers[metricClass]
            ?: throw SerializerNotFoundException(metricClass.simpleName)

        // The lookup uses the exact runtime class, so an instance of an unregistered subclass
        // throws above even if its parent is registered.
        val isSingleton = singletonFlags[metricClass]!!
        // The filter accepts everything, so this finds the first stored metric of this type; the
        // result is used only for singletons.
        val existingMetric = findSingleMetric(metric::class) { true }

        val metricId = if (isSingleton && existingMetric != null) {
            // updateSingleMetric also calls putMetric and onMetricsUpdated, so on this path both
            // run twice.
            updateSingleMetric(existingMetric.first, metric)
            existingMetric.first
        } else {
            val serialized = serializer.serialize(metric)
            if (isDebugLogsEnabled) {
                Log.d("AppMetricsTracker", "${serializer.key} >> $serialized")
            }
            // The row id returned by the insert becomes the metric's id in the editor.
            sessionStorage.insertMetric(serializer.key, serialized)
        }

        editor.putMetric(metricId, metric, isSingleton)
        onMetricsUpdated.invoke()
    }

    /**
     * Not suspend and not switched to the dispatcher, so it runs on the caller's thread.
     */
    fun <T : AppMetric> findSingleMetric(
        clazz: KClass<T>,
        filter: (T) -> Boolean
    ): Pair<Long, T>? {
        if (!sessionStarted.get()) {
            return null
        }

        val serializer = serializers[clazz.java]
            ?: throw SerializerNotFoundException(clazz.java.simpleName)

        @Suppress("UNCHECKED_CAST") // it's safe because we keep serializers for each type separately
        return sessionStorage
            .findMetric(serializer.key) {
                val metric: T = serializer.deserialize(it) as T
                filter(metric)
            }
            ?.let {
                val metric: T = serializer.deserialize(it.second) as T
                it.first to metric
            }
    }

    suspend fun updateCurrentSessionStartupType(type: SessionStartupType) {
        // The editor is updated even before init, so the type set here is what init stores in the
        // new session.
        editor.startupType = type

        if (sessionStarted.get()) {
            withStoreDispatcher {
                sessionStorage.updateSessionStartupType(type.typeName)
            }
        }
    }

    suspend fun updateSingleMetric(metricId: Long, metric: AppMetric) = withStoreDispatcher {
        if (!sessionStarted.get()) {
            return@withStoreDispatcher
        }

        val serializer = serializers[metric::class.java]
            ?: throw SerializerNotFoundException(metric::class.java.simpleName)

        sessionStorage.updateMetricParams(metricId, serializer.serialize(metric))
        editor.putMetric(metricId, metric)
        onMetricsUpdated.invoke()
    }
}
