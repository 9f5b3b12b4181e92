package ru.pelraro.appmetricstracker.internal.session

import androidx.room.Room
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import ru.pelraro.appmetricstracker.internal.session.storage.AppTrackerDatabase
import ru.pelraro.appmetricstracker.internal.session.storage.DatabaseSessionStorage
import ru.pelraro.appmetricstracker.monitors.usererror.UserErrorMetric

/**
 * App metrics: metrics of a run are kept in the tracker's database and handed over, with
 * the run's startup type, when the next run starts; nothing is recorded before the session starts.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class SessionStoreTest {

    private val app = RuntimeEnvironment.getApplication()
    private val db = Room.inMemoryDatabaseBuilder(app, AppTrackerDatabase::class.java).allowMainThreadQueries().build()
    private var updates = 0

    /** One app run: a store over the same database, with the tracker's user-error metric. */
    private fun run() = SessionStore(Dispatchers.Unconfined, DatabaseSessionStorage(app) { db }, false, false) { updates++ }
        .apply { registerSerializer(UserErrorMetric::class, UserErrorMetric.Serializer, isSingleton = false) }

    @After
    fun tearDown() = db.close()

    @Test
    fun previousRunMetricsAreHandedOverOnNextStart() = runBlocking {
        val first = run()
        first.saveMetric(UserErrorMetric("before-start"))
        first.updateCurrentSessionStartupType(SessionStartupType.FOREGROUND)
        assertNull(first.init())
        first.saveMetric(UserErrorMetric("e1"))
        first.saveMetric(UserErrorMetric("e2"))
        assertEquals(2, updates)

        val restored = run().init()!!
        assertEquals(SessionStartupType.FOREGROUND, restored.startupType)
        assertEquals(listOf("e1", "e2"), restored.metrics.map { (it as UserErrorMetric).errorCode })

        assertNull(run().init())
    }
}
