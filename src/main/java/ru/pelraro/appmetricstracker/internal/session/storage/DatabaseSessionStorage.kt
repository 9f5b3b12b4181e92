/*
 * Records app sessions and metrics in the Room database through plain blocking calls. The database
 * and both DAOs are built lazily, so nothing opens until the first call, and tests can pass their
 * own builder. Session updates target the row that getLastSession picks. findMetric filters the
 * id-to-params map that getMetricsByType builds.
 */
package ru.pelraro.appmetricstracker.internal.session.storage

import android.content.Context
import androidx.room.Room

class DatabaseSessionStorage(
    private val context: Context,
    private val databaseBuilder: () -> AppTrackerDatabase = {
        Room.databaseBuilder(context, AppTrackerDatabase::class.java, "app_metrics")
            .addMigrations(Migrations.versionOne).build()
    }
) {
    // databaseBuilder runs once, on the first DAO access, and later calls reuse that database.
    private val databaseLazy = lazy { databaseBuilder() }
    private val database get() = databaseLazy.value
    private val metricsDaoLazy = lazy { database.metricsDao }
    private val metricsDao get() = metricsDaoLazy.value
    private val sessionDaoLazy = lazy { database.sessionDao }
    private val sessionDao get() = sessionDaoLazy.value

    /** Returns last added session or null */
    fun getLastSession(): SessionModel? {
        return sessionDao.getAll().lastOrNull()
    }

    fun insertSession(sessionStartupType: String) {
        sessionDao.insert(SessionModel(startupType = sessionStartupType))
    }

    /** Returns all metrics */
    fun getAllMetricsSet(): Set<AppMetricModel> {
        // A null list from the DAO becomes an empty set.
        return metricsDao.getAllMetrics()?.toSet() ?: emptySet()
    }

    fun clearAll() {
        metricsDao.clearMetrics()
        sessionDao.deleteAll()
    }

    fun getMetricsByType(metricType: String): Map<Long, String> {
        // Keys by metricId, so rows (3, "a") and (5, "b") give {3="a", 5="b"}.
        return metricsDao.getMetricsByType(metricType).associate { it.metricId to it.params }
    }

    /** Returns added metric id */
    fun insertMetric(type: String, json: String): Long {
        return metricsDao.insert(AppMetricModel(type = type, params = json))
    }

    fun updateSessionStartupType(startupType: String) {
        // Does nothing when no session row exists.
        getLastSession()?.let {
            sessionDao.updateStartupType(it.id, startupType)
        }
    }

    fun updateMetricParams(metricId: Long, json: String) {
        metricsDao.updateParams(id = metricId, params = json)
    }

    fun findMetric(metricType: String, filter: (String) -> Boolean): Pair<Long, String>? {
        return getMetricsByType(metricType).toList().find { filter(it.second) }
    }
}
