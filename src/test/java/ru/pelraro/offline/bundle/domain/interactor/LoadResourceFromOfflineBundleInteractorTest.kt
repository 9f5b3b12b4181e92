/*
 * Writes files under a temporary storage root and reads them back through the interactor the way
 * the web view would, with one case for both bundle types and one case for a relative path that
 * climbs out of the bundle folder.
 */
package ru.pelraro.offline.bundle.domain.interactor

import androidx.webkit.WebViewAssetLoader
import java.io.File
import java.io.FileNotFoundException
import java.nio.file.Files
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import ru.pelraro.offline.bundle.domain.entity.OfflineBundle
import ru.pelraro.offline.bundle.domain.entity.OfflineBundleType
import ru.pelraro.offline.bundle.domain.entity.OfflineBundleVersion
import ru.pelraro.util.log.EmptyLogger

/**
 * The web view reads bundle files: a downloaded bundle from its version folder, a test bundle from
 * the "test" folder; a path leading out of the bundle folder is refused like a missing file.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class LoadResourceFromOfflineBundleInteractorTest {

    /**
     * JUnit makes a new instance for each test, so each test gets its own temporary root.
     */
    private val storage = Files.createTempDirectory("bundles").toFile()
    private val interactor = LoadResourceFromOfflineBundleInteractor(EmptyLogger())

    /**
     * Version ("2", "15") makes downloaded bundles resolve under "v2.15", as the files written
     * below show; the asset loader is built with no path handlers.
     */
    private fun bundle(type: OfflineBundleType) =
        OfflineBundle(OfflineBundleVersion("2", "15"), WebViewAssetLoader.Builder().build(), type)

    /**
     * Creates any missing parent folders before writing the file.
     */
    private fun put(path: String, text: String) = File(storage, path).apply { parentFile!!.mkdirs() }.writeText(text)

    private fun read(type: OfflineBundleType, resource: String) = runBlocking {
        // Passes the storage root, the app folder "mail" and a resource path relative to it, then
        // reads the returned stream as text.
        interactor.execute(RuntimeEnvironment.getApplication(), bundle(type), storage.path, "mail", resource)
            .bufferedReader().readText()
    }

    @Test
    fun downloadedAndTestBundlesReadFromTheirFolders() {
        put("v2.15/mail/js/app.js", "downloaded")
        put("test/mail/js/app.js", "test")

        assertEquals("downloaded", read(OfflineBundleType.DOWNLOADED, "js/app.js"))
        assertEquals("test", read(OfflineBundleType.TEST, "js/app.js"))
    }

    @Test
    fun pathOutOfTheBundleFolderIsRefused() {
        put("v2.15/mail/index.html", "page")
        // The sibling folder's name starts with "mail", so the path text "v2.15/mail/../mail2"
        // still begins with the bundle folder's text; the case checks that the file is refused
        // anyway.
        put("v2.15/mail2/secret.txt", "secret")

        assertThrows(FileNotFoundException::class.java) { read(OfflineBundleType.DOWNLOADED, "../mail2/secret.txt") }
    }
}
