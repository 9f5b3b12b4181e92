/*
 * Sets up a temporary bundle root with four subfolders, records three of them as current bundles
 * through the real OfflineBundleStorage, runs the cleaner for "mail" and checks which folders are
 * left; a second case points the cleaner at a folder that does not exist.
 */
package ru.pelraro.offline.bundle.domain.interactor

import java.io.File
import java.nio.file.Files
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import ru.pelraro.offline.bundle.data.storage.OfflineBundleStorage
import ru.pelraro.offline.bundle.domain.entity.OfflineBundleType
import ru.pelraro.offline.bundle.utils.OfflineBundleAnalytics
import ru.pelraro.util.log.EmptyLogger

/**
 * Clearing trash deletes every unpacked bundle of the storage folder except the app's current
 * downloaded and test bundles, whose paths the bundle storage keeps.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class CleanOfflineBundleTrashInteractorTest {

    /**
     * The same storage instance goes to the interactor, so the paths saved below are the ones it
     * reads.
     */
    private val storage = OfflineBundleStorage(RuntimeEnvironment.getApplication())
    private val interactor = CleanOfflineBundleTrashInteractor(EmptyLogger(), OfflineBundleAnalytics(), storage)

    @Test
    fun keepsCurrentBundlesOfTheAppAndDeletesTheRest() = runBlocking {
        val root = Files.createTempDirectory("bundles").toFile()
        // "v1" holds a file, so the cleaner has to remove folders that are not empty.
        val old = File(root, "v1").apply { mkdirs(); File(this, "index.html").writeText("x") }
        val downloaded = File(root, "v2").apply { mkdirs() }
        val test = File(root, "test").apply { mkdirs() }
        val otherApp = File(root, "other").apply { mkdirs() }
        storage.savePath("mail", OfflineBundleType.DOWNLOADED, downloaded.path)
        storage.savePath("mail", OfflineBundleType.TEST, test.path)
        // "calendar" owns this folder, but the cleaner runs for "mail", so only mail's saved paths
        // keep a folder; "other" is deleted.
        storage.savePath("calendar", OfflineBundleType.DOWNLOADED, otherApp.path)

        assertTrue(interactor.execute("mail", root.path))

        assertEquals(setOf("v2", "test"), root.list()!!.toSet())
        assertTrue(!old.exists() && !otherApp.exists())
    }

    @Test
    fun missingStorageFolderIsNothingToClear() = runBlocking {
        // A missing folder still counts as success and gives true.
        assertTrue(interactor.execute("mail", "/nonexistent/offline"))
    }
}
