/*
 * Downloads an offline bundle archive from the CDN into extractBundlePath/archiveName and returns
 * the archive's size in bytes. The body is requested first, then copied to the file on the IO
 * dispatcher in 4096-byte chunks.
 */
package ru.pelraro.offline.bundle.data.repository

import java.io.File
import java.io.FileOutputStream
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import ru.pelraro.offline.bundle.data.network.CDN

/**
 * Извлекает бандл из CDN
 */
class OfflineBundleRepository(
    private val cdn: CDN,
) {
    companion object {
        private const val BUFFER_SIZE = 4096L
    }

    suspend fun downloadBundle(
        bundleUrl: String, extractBundlePath: String, archiveName: String
    ): Long {
        val bundleArchive = File("$extractBundlePath/$archiveName")
        val buffer = ByteArray(BUFFER_SIZE.toInt())
        val bodyResponse = cdn.downloadBundle(bundleUrl)

        return withContext(Dispatchers.IO) {
            bundleArchive.parentFile?.mkdirs()
            bodyResponse.byteStream().use { inputStream ->
                FileOutputStream(bundleArchive).use { outputStream ->
                    var totalSize: Long = 0
                    var readBytes = inputStream.read(buffer)
                    // read returns -1 at the end of the stream. Each pass writes only readBytes,
                    // so a short final read of, for example, 1000 bytes adds exactly 1000 to
                    // totalSize.
                    while (readBytes != -1) {
                        outputStream.write(buffer, 0, readBytes)
                        totalSize += readBytes
                        readBytes = inputStream.read(buffer)
                    }
                    totalSize
                }
            }
        }
    }
}
