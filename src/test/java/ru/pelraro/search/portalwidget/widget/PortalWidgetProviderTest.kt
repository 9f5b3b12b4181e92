/*
 * Initializes WorkManager with one single-thread executor for both work and tasks, then calls
 * PortalWidgetProvider's onEnabled and onDisabled directly. After enabling, it expects one
 * ENQUEUED entry for the unique work PeriodicWidgetUpdateWorker. After disabling, it expects every
 * entry to be CANCELLED. Each get() blocks until the queued operation has run on that executor.
 */
package ru.pelraro.search.portalwidget.widget

import androidx.work.Configuration
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.impl.WorkManagerImpl
import java.util.concurrent.Executors
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/**
 * Portal search widget: placing the first widget starts its hourly data update, removing
 * the last one stops it.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class PortalWidgetProviderTest {

    private val context = RuntimeEnvironment.getApplication()

    @Test
    fun firstWidgetStartsHourlyUpdateAndLastOneStopsIt() {
        val direct = Executors.newSingleThreadExecutor()
        WorkManagerImpl.setDelegate(null) // another test of this run may have set one up
        // initialize throws if a WorkManager instance is already set, which is why the delegate is
        // cleared first.
        WorkManager.initialize(context, Configuration.Builder().setExecutor(direct).setTaskExecutor(direct).build())
        val workManager = WorkManager.getInstance(context)

        PortalWidgetProvider().onEnabled(context)
        val started = workManager.getWorkInfosForUniqueWork("PeriodicWidgetUpdateWorker").get()
        assertEquals(1, started.size)
        assertEquals(WorkInfo.State.ENQUEUED, started[0].state)

        PortalWidgetProvider().onDisabled(context)
        val stopped = workManager.getWorkInfosForUniqueWork("PeriodicWidgetUpdateWorker").get()
        assertTrue(stopped.all { it.state == WorkInfo.State.CANCELLED })
        // Cleared again so a later test can initialize its own WorkManager.
        WorkManagerImpl.setDelegate(null)
    }
}
