/*
 * Opens one resource of an offline bundle as an InputStream, choosing the source by bundle type:
 * app assets for EMBEDDED, a versioned folder under storagePath for DOWNLOADED, and a test folder
 * for TEST. File lookups go through openInsideFolder, which refuses paths that resolve outside the
 * bundle folder. Errors are logged and rethrown.
 */
package ru.pelraro.offline.bundle.domain.interactor

import android.content.Context
import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.InputStream
import kotlinx.coroutines.Dispatchers
import ru.pelraro.offline.bundle.domain.entity.OfflineBundle
import ru.pelraro.offline.bundle.domain.entity.OfflineBundleType
import ru.pelraro.util.log.Logger
import ru.pelraro.utils.runCatchingOn

class LoadResourceFromOfflineBundleInteractor(logger: Logger) {

    private val logger = logger.createLogger("LoadResourceFromOfflineBundleInteractor")

    suspend fun execute(
        context: Context,
        offlineBundle: OfflineBundle,
        storagePath: String,
        bundleFolderName: String,
        resourcePath: String
    ): InputStream {
        logger.info("Execute interactor")
        return runCatchingOn(Dispatchers.IO) {
            when(offlineBundle.type) {
                OfflineBundleType.EMBEDDED -> {
                    context.assets.open("${bundleFolderName}/${resourcePath}")
                }
                OfflineBundleType.DOWNLOADED -> {
                    // Version 3 gives <storagePath>/v3, and the bundle folder sits inside it.
                    val resourcesFolder = "${storagePath}/v${offlineBundle.version}"
                    openInsideFolder("${resourcesFolder}/${bundleFolderName}", resourcePath)
                }
                OfflineBundleType.TEST -> {
                    openInsideFolder("${storagePath}/test/${bundleFolderName}", resourcePath)
                }
            }
        }.onFailure {
            logger.error("Error create input stream for $resourcePath")
        }.getOrThrow()
    }

    private fun openInsideFolder(baseFolder: String, resourcePath: String): InputStream {
        val base = File(baseFolder).canonicalFile
        val file = File(base, resourcePath).canonicalFile
        // Both paths are made canonical first, so '..' and links are resolved before the check.
        // The trailing separator keeps a sibling such as bundle2 from passing as bundle. With base
        // /data/b, '../x' becomes /data/x and is refused. An empty resourcePath resolves to
        // /data/b itself, which also fails.
        val basePrefix = base.path.trimEnd(File.separatorChar) + File.separator
        if (!file.path.startsWith(basePrefix)) {
            throw FileNotFoundException("Resource is outside of bundle folder: $resourcePath")
        }
        return FileInputStream(file)
    }

}
