package ru.pelraro.asserter.asserters

import android.app.Application
import androidx.work.Configuration
import androidx.work.WorkInfo
import androidx.work.WorkManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import ru.ok.tracer.Tracer
import ru.ok.tracer.TracerInitializer
import ru.ok.tracer.upload.SampleUploadWorker
import ru.ok.tracer.utils.TracerFiles
import ru.pelraro.asserter.description.Descriptions
import java.util.concurrent.TimeUnit

/**
 * Crash telemetry: a non-fatal reported through the app's tracer asserter is written with
 * its description lines and stack trace to a tracer file, and an upload of it is queued, waiting
 * for an idle device on an unmetered network. The tracer and WorkManager are started as the manifest's
 * start-up providers start them; the upload itself (outside server) never runs.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class OkTracerAsserterTest {

    private val app: Application = RuntimeEnvironment.getApplication()

    @Test
    fun reportedNonFatalIsWrittenWithItsLogsAndQueuedForUpload() {
        // What the manifest's start-up providers run before the application starts (the tracer is
        // process-wide: an earlier test's application may have started it).
        Tracer::class.java.getDeclaredField("initialized").apply { isAccessible = true }.setBoolean(null, false)
        TracerInitializer().create(app)
        try {
            WorkManager.initialize(app, Configuration.Builder().build())
        } catch (alreadyStarted: IllegalStateException) {
        }
        val cause = IllegalStateException("folder vanished")

        OkTracerAsserter().report("sync failed", cause, Descriptions.property(mapOf("folder" to "inbox")))

        val work = WorkManager.getInstance(app)
        var infos = emptyList<WorkInfo>()
        val deadline = System.currentTimeMillis() + 10_000
        while (infos.isEmpty() && System.currentTimeMillis() < deadline) {
            Thread.sleep(100)
            infos = work.getWorkInfosByTag(SampleUploadWorker::class.java.name).get(5, TimeUnit.SECONDS)
        }
        assertEquals(WorkInfo.State.ENQUEUED, infos.single().state)

        val file = TracerFiles.getTracerDir(app).listFiles().orEmpty().single { it.name.startsWith("CRASH_REPORT_") }
        val text = file.readText()
        assertTrue(text, text.contains("inbox"))
        assertTrue(text, text.indexOf("sync failed") < text.indexOf("IllegalStateException: folder vanished"))
    }
}
