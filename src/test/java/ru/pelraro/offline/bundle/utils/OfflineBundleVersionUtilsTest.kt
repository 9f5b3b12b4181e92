/*
 * Builds a temporary bundle folder for each case, with or without asset-manifest.json, and reads
 * the version from it: a two-part version is parsed, while a three-part version and a missing file
 * both throw.
 */
package ru.pelraro.offline.bundle.utils

import com.google.gson.JsonParseException
import java.io.File
import java.nio.file.Files
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Test
import ru.pelraro.offline.bundle.domain.entity.OfflineBundleVersion

/** An unpacked bundle's version is the major.minor "version" of its asset-manifest.json. */
class OfflineBundleVersionUtilsTest {

    /**
     * A null manifest leaves the folder empty.
     */
    private fun bundleWith(manifest: String?): String {
        val dir = Files.createTempDirectory("bundle").toFile()
        manifest?.let { File(dir, "asset-manifest.json").writeText(it) }
        return dir.path
    }

    @Test
    fun readsMajorMinorVersion() = runBlocking {
        // "12.3" splits at the dot into major "12" and minor "3"; the "files" object plays no
        // part.
        val path = bundleWith("""{"version":"12.3","files":{}}""")
        assertEquals(OfflineBundleVersion("12", "3"), OfflineBundleVersionUtils.getVersionFromInternalStorage(path))
    }

    @Test
    fun badOrMissingManifestThrows() {
        assertThrows(JsonParseException::class.java) {
            // "1.2.3" has three parts and is rejected with JsonParseException.
            runBlocking { OfflineBundleVersionUtils.getVersionFromInternalStorage(bundleWith("""{"version":"1.2.3"}""")) }
        }
        assertThrows(java.io.FileNotFoundException::class.java) {
            // With no manifest file, reading fails with FileNotFoundException.
            runBlocking { OfflineBundleVersionUtils.getVersionFromInternalStorage(bundleWith(null)) }
        }
    }
}
