/*
 * Creates AsyncFileHandler instances over either a FileHandlerArchive or a plain java.util.logging
 * FileHandler, making sure the log directory exists first. Only the archive variant receives the
 * archived-log constraints and analytics callback given at construction. Both variants share the
 * factory's minimum log level.
 */
package ru.pelraro.util.log

import java.io.File
import java.io.IOException
import java.util.logging.FileHandler

internal class AsyncFileHandlerFactoryImpl(
    private val archivedLogConstraints: LogConstraints,
    private val archivedLogSendAnalytics: Function1<String, Unit>,
    private val minLogLevel: Level,
) : AsyncFileHandlerFactory {

    @Throws(IOException::class)
    private fun checkDirectory(logsDirectoryPath: String): String {
        val logsDirectory = File(logsDirectoryPath)
        if (!logsDirectory.exists() && !logsDirectory.mkdirs()) {
            throw IOException("Failed to create logs dir $logsDirectoryPath")
        }
        return logsDirectoryPath
    }

    @Throws(IOException::class)
    private fun createArchiveFileHandler(
        directoryPath: String,
        logFileSizeLimitInBytes: Int,
        maxArchiveFilesCount: Int
    ) = FileHandlerArchive(
        checkDirectory(directoryPath),
        logFileSizeLimitInBytes,
        true,
        maxArchiveFilesCount,
        archivedLogSendAnalytics,
        archivedLogConstraints
    )

    /**
     * In the JUL pattern, %u becomes a unique number when the same file is held elsewhere; output
     * rotates over maxLogFilesCount files of up to the size limit, and true appends to existing
     * files.
     */
    @Throws(IOException::class)
    private fun createDefaultFileHandler(
        directoryPath: String,
        logFileSizeLimitInBytes: Int,
        maxLogFilesCount: Int
    ) = FileHandler(
        "${checkDirectory(directoryPath)}/application_%u.log",
        logFileSizeLimitInBytes,
        maxLogFilesCount,
        true
    )

    @Throws(IOException::class)
    override fun makeAsyncFileHandler(
        useArchiveFileHandler: Boolean,
        directoryPath: String,
        logFileSizeLimitInBytes: Int,
        maxLogFilesCount: Int,
        maxArchiveFilesCount: Int
    ) = AsyncFileHandler(if (useArchiveFileHandler) {
        // maxArchiveFilesCount is used only on this path and maxLogFilesCount only on the other.
        createArchiveFileHandler(directoryPath, logFileSizeLimitInBytes, maxArchiveFilesCount)
    } else {
        createDefaultFileHandler(directoryPath, logFileSizeLimitInBytes, maxLogFilesCount)
    }, minLogLevel)
}
