/*
 * Creates a log handler writing into a directory, using either archive or plain file rotation;
 * creation may throw IOException.
 */
package ru.pelraro.util.log

import java.io.IOException

interface AsyncFileHandlerFactory {

    @Throws(IOException::class)
    fun makeAsyncFileHandler(
        useArchiveFileHandler: Boolean,
        directoryPath: String,
        logFileSizeLimitInBytes: Int,
        maxLogFilesCount: Int,
        maxArchiveFilesCount: Int
    ): AsyncFileHandler
}
