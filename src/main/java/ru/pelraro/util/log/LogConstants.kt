/*
 * Shared limits for log files, archives and in-memory storage.
 */
package ru.pelraro.util.log

object LogConstants {
    const val MAX_FILES_COUNT = 4
    const val DEFAULT_MAX_ARCHIVES_COUNT = 75
    const val ARCHIVE_LOGS_FOLDER = "archived_logs"
    /**
     * 100 * 1024 * 4 = 409600 characters.
     */
    const val MAX_STORED_CHARACTERS_IN_MEMORY = 100 * 1024 * MAX_FILES_COUNT
    const val MAX_LOG_FILE_SIZE_IN_BYTES = 1024 * 1024
}
