/*
 * Checks that ReleaseManifestRepository gets the manifest through a fake CDN, keeps the url the
 * CDN returned, and splits the version "1.4" so that its minor part is "4".
 */
package ru.pelraro.offline.bundle.data.repository

import kotlinx.coroutines.runBlocking
import okhttp3.ResponseBody
import org.junit.Assert.assertEquals
import org.junit.Test
import ru.pelraro.offline.bundle.data.network.CDN
import ru.pelraro.offline.bundle.data.network.dto.ReleaseManifestDto

class ReleaseManifestRepositoryTest {

    private val cdn = object : CDN {
        override suspend fun fetchReleaseManifest(url: String) =
            ReleaseManifestDto("1.4", 1L, "https://cdn.example/$url.zip", "sum")

        // Downloading is not part of this test, so the fake throws if it is called.
        override suspend fun downloadBundle(url: String): ResponseBody = throw UnsupportedOperationException()
    }

    @Test
    fun fetchesTheManifestFromTheCdn() {
        val manifest = runBlocking { ReleaseManifestRepository(cdn).fetchManifest("bundle") }

        assertEquals("https://cdn.example/bundle.zip", manifest.url)
        assertEquals("4", manifest.version.minor)
    }
}
