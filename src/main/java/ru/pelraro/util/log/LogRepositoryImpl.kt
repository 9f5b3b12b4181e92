/*
 * Creates the log handlers declared by `LogRepository` and clears log files. The regular file
 * handler writes into the directory from `DirectoryRepository`, and the archive handler writes
 * into its "archived_logs" subfolder. Each directory is created on demand before use. Every getter
 * builds a new handler per call. The in-memory one is also registered with the app's `Locator` as
 * the `LogCollector`.
 */
package ru.pelraro.util.log

import android.content.Context
import java.io.File
import java.io.IOException
import ru.pelraro.util.DirectoryRepository
import ru.pelraro.util.InMemoryLogHandler
import ru.pelraro.utils.FileUtils
import ru.pelraro.utils.Locator

class LogRepositoryImpl(
    private val directoryRepository: DirectoryRepository,
    private val context: Context,
    private val asyncFileHandlerFactory: AsyncFileHandlerFactory
): LogRepository {

    companion object {
        const val TAG = "FileLogHandlerCreator"
    }

    /**
     * Ensures the directory exists first, so listing a missing folder yields an empty result
     * rather than failing. Only regular files are deleted. Subdirectories stay, so clearing the
     * main folder leaves "archived_logs" and its contents intact. `listFiles` returns null on an
     * I/O error, and results of `delete` are ignored.
     */
    private fun deleteFiles(path: String) {
        initLogsDirectory(path)
        val listFiles = File(path).listFiles()
        if (listFiles != null) {
            listFiles.filter { it.isFile }
                .forEach { it.delete() }
        }
    }

    private fun initLogsDirectory(pathToLogDirectory: String): String =
        FileUtils.ensureDirectory(File(pathToLogDirectory)).absolutePath


    @Throws(IOException::class)
    private fun prepareFileLogHandlerAsync(useArchiveFileHandler: Boolean): AsyncFileHandler {
        // The archive handler gets the "archived_logs" subfolder of the same base directory that
        // `deleteFilesFromArchiveLogsFolder` clears.
        val pathToLogDirectory = if (useArchiveFileHandler) {
            directoryRepository.getFileLogDirectory().absolutePath + "/archived_logs"
        } else {
            directoryRepository.getFileLogDirectory().absolutePath
        }
        initLogsDirectory(pathToLogDirectory)
        val handler: AsyncFileHandler = asyncFileHandlerFactory.makeAsyncFileHandler(
            useArchiveFileHandler,
            pathToLogDirectory,
            1048576,
            4,
            75
        )
        return handler
    }

    override fun deleteFilesFromArchiveLogsFolder() {
        // Any `IOException` in this block is logged at debug level and swallowed, so callers never
        // see a failure.
        try {
            val pathToLogDirectory: String = directoryRepository.getFileLogDirectory().absolutePath
            deleteFiles("$pathToLogDirectory/archived_logs")
        } catch (e: IOException) {
            android.util.Log.d(TAG, "Could not delete archive files")
        }
    }

    override fun deleteFilesFromLogsFolder() {
        try {
            val pathToLogDirectory = directoryRepository.getFileLogDirectory()
            deleteFiles(pathToLogDirectory.absolutePath)
        } catch (e: IOException) {
            android.util.Log.d(TAG, "Could not delete files from log folder")
        }
    }

    override fun getAdbLogHandler(): AdbLogHandler = AdbLogHandler(
        Level.ALL
    )

    @Throws(IOException::class)
    override fun getFileLogHandler(): AsyncFileHandler = prepareFileLogHandlerAsync(false)

    @Throws(IOException::class)
    override fun getArchiveFileLogHandler(): AsyncFileHandler = prepareFileLogHandlerAsync(true)

    /**
     * Each call builds a new handler and registers that new instance under `LogCollector`, so
     * calling this more than once registers more than once.
     */
    override fun getInMemoryLogHandler(): InMemoryLogHandler {
        val inMemoryLogHandler = InMemoryLogHandler(
            409600
        )
        Locator.from(context).register(
            LogCollector::class.java,
            inMemoryLogHandler
        )
        return inMemoryLogHandler
    }
}
