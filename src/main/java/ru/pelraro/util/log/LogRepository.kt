/*
 * Supplies each kind of log handler and clears the log folders. The two file-handler getters may
 * throw `IOException`.
 */
package ru.pelraro.util.log

import java.io.IOException
import ru.pelraro.util.InMemoryLogHandler

interface LogRepository {

    fun getAdbLogHandler(): AdbLogHandler

    @Throws(IOException::class)
    fun getFileLogHandler(): AsyncFileHandler

    @Throws(IOException::class)
    fun getArchiveFileLogHandler(): AsyncFileHandler

    fun getInMemoryLogHandler(): InMemoryLogHandler

    fun deleteFilesFromLogsFolder()

    fun deleteFilesFromArchiveLogsFolder()
}
