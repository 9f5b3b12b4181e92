/*
 * Extends the JDK rotating FileHandler, which here writes two generations, mail_application.log.0
 * and .1, and archives the generation not being written each time the handler opens an output
 * stream. On each open it first deletes zips lacking the version postfix and then the oldest zips
 * until there is room for one more. It then finds the empty generation to decide which one to
 * archive. Archiving copies that generation to a timestamped log_<ts>_.log file, trims these
 * copies to three, zips every copy and deletes it. Failures are logged and reported through
 * sendAnalytics, not thrown.
 */
package ru.pelraro.util.log

import java.io.File
import java.io.IOException
import java.io.OutputStream
import java.util.logging.FileHandler

class FileHandlerArchive(
    var pathToLogsDirectory: String,
    val maxBytesCount: Int,
    val append: Boolean,
    var maxArchivedFiles: Int,
    val sendAnalytics: (String) -> Unit,
    logConstraints: LogConstraints,
) : FileHandler(
    "$pathToLogsDirectory/$BASE_LOG_FILE_NAME",
    maxBytesCount,
    MAX_UNARCHIVED_LOG_FILES_COUNT,
    append
) {

    /**
     * Maps the part number given to archivePart to a generation name: 1 is the .0 file, 2 is the
     * .1 file.
     */
    private val logFiles = mapOf(
        1 to LOG_FILE_0,
        2 to LOG_FILE_1
    )

    /**
     * Generation that resetLogState last found empty; it keeps its old value when the empty file
     * is neither generation.
     */
    private var writeLogState: WriteLogState = WriteLogState.NotInitialized

    private val dumpWriter = DumpWriter()
    private val logSettings = LogFilterSettings.init(logConstraints)

    private val logger = Log.getLog("FileHandlerArchive")

    override fun setOutputStream(out: OutputStream?) {
        super.setOutputStream(out)
        // Also called from the FileHandler constructor, before the properties are initialized
        if(pathToLogsDirectory != null && maxArchivedFiles != 0) {
            try {
                // If no non-lock, non-zip file is empty, first throws and the catch below reports
                // ANALYTICS_FAILED_TO_SAVE_LOGS.
                resetLogState()
                removeExtraArchives()
                // The state names the empty generation being written, so the full one is archived:
                // WritingToSecondLog archives part 1 (.0), WritingToFirstLog part 2 (.1).
                when (val tempState = writeLogState) {
                    is WriteLogState.NotInitialized -> {}
                    is WriteLogState.WritingToSecondLog -> {
                        archivePart(1)
                    }
                    is WriteLogState.WritingToFirstLog -> {
                        archivePart(2)
                    }
                }
            } catch (e: Exception) {
                logger.e("setOutputStream got exception: ${e.message}")
                sendAnalytics(ANALYTICS_FAILED_TO_SAVE_LOGS)
            }
        }
    }

    private fun archive(fileToZipPath: String) {
        try {
            // Keyed by the timestamp in each copy's name, so two copies with one timestamp leave
            // only the last one listed.
            val logFiles = HashMap<Long, File>()
            getAllFilesInLogsDirectory().filter { it.name.endsWith(SUFFIX) }.forEach {
                logFiles[getTimestampFromTempLogFile(it)] = it
            }

            // Zips already carrying one of these timestamps are deleted first, so a retry after a
            // failed pass rewrites them.
            getZipArchives().filter { logFiles.keys.contains(getTimestampFromZip(it.name)) }.forEach {
                it.delete()
            }

            // A copy is deleted only after its zip is written; an exception stops the loop and
            // leaves later copies for the next archive call.
            logFiles.forEach { (key, value) ->
                writeFileToZip(value, getZipName(fileToZipPath, key))
                value.delete()
            }
        } catch (e: Exception) {
            logger.e("Could not create archive because of exception: ${e.message}")
            sendAnalytics(ANALYTICS_FAILED_TO_ZIP_LOGS)
        }
    }

    private fun archivePart(part: Int) {
        val allFiles = getAllFilesInLogsDirectory()
        val fileName = logFiles[part]
        // A missing generation file yields null and nothing is archived.
        val bufferFile = getBufferLogFile(allFiles, fileName!!)
        if (bufferFile != null) {
            val fileToZipPath = bufferFile.absolutePath

            copyToTempFile(fileToZipPath)

            deleteExtraTempLogs()

            archive(fileToZipPath)
        }
    }

    private fun copyToTempFile(fileToZipPath: String) {
        try {
            val timestamp = System.currentTimeMillis()
            // The name is log_<ts>_.log, e.g. log_1700_.log, whose split on underscores gives 1700
            // at index 1 for getTimestampFromTempLogFile.
            File(fileToZipPath).copyTo(File("$pathToLogsDirectory/log" + "_" + timestamp + "_" + ".log"))
        } catch (e: Exception) {
            logger.e("Could not copy temp log file because of exception: ${e.message}")
        }
    }

    private fun deleteExtraTempLogs() {
        val logFilesList = getAllFilesInLogsDirectory().filter { it.name.endsWith(SUFFIX) }.toMutableList()
        // Keeps at most MAXIMUM_NUMBER_OF_TEMP_FILES copies by deleting the one with the smallest
        // timestamp each pass.
        while (logFilesList.size > MAXIMUM_NUMBER_OF_TEMP_FILES) {
            val oldestFile = logFilesList.minBy {
                getTimestampFromTempLogFile(
                    it
                )
            }
            oldestFile.delete()
            logFilesList.remove(oldestFile)
        }
    }

    /**
     * listFiles returns null when the path is not a readable directory; that becomes an empty set.
     */
    private fun getAllFilesInLogsDirectory() = File(pathToLogsDirectory).listFiles()?.toSet() ?: setOf()

    private fun getBufferLogFile(allFiles: Set<File>, fileName: String): File? {
        val logFiles = allFiles.filter { !it.name.contains("lck") && !it.name.contains("zip") }
        return logFiles.find { it.name == fileName }
    }

    private fun getTimestampFromTempLogFile(file: File) = file.name.split("_")[1].toLong()

    /**
     * For mail_application.log.0_1700_v2.zip the split gives mail, application.log.0, 1700,
     * v2.zip, so index 2 is 1700; this relies on the base name holding exactly one underscore.
     */
    private fun getTimestampFromZip(fileName: String): Long = fileName.split("_")[2].toLong()

    private fun getZipArchives(): List<File> {
        return getAllFilesInLogsDirectory().filter { it.name.contains("zip") }
    }

    /**
     * The path is absolute, so /logs/mail_application.log.0 with timestamp 1700 gives
     * /logs/mail_application.log.0_1700_v2.zip.
     */
    private fun getZipName(pathToZip: String, timestamp: Long) =
        "${pathToZip}_${timestamp}_$VERSION_POSTFIX.zip"

    private fun removeExtraArchives() {
        val allZipArchives = removeOldVersionLogs(getZipArchives())

        // Uses >= so that maxArchivedFiles - 1 zips remain for the new one; with a limit of 3 and
        // five zips, the three oldest go.
        while(allZipArchives.size >= maxArchivedFiles){
            val oldestFile = allZipArchives.minBy { getTimestampFromZip(it.name)}
            oldestFile.delete()
            allZipArchives.remove(oldestFile)
        }
    }

    private fun removeOldVersionLogs(ziArchives: List<File>): MutableList<File> {
        val allZipArchives = ziArchives.toMutableList()
        ziArchives.forEach {
            // Zips whose names lack VERSION_POSTFIX are deleted before the count limit is applied.
            if(!it.name.contains(VERSION_POSTFIX)) {
                it.delete()
                allZipArchives.remove(it)
            }
        }
        return allZipArchives
    }

    private fun resetLogState() {
        val logFiles = getAllFilesInLogsDirectory()
            .filterNot { it.name.contains("lck") || it.name.contains("zip") }
        val firstEmptyFile = logFiles.first { it.length() == 0L }
        when (firstEmptyFile.name) {
            LOG_FILE_0 -> {
                writeLogState = WriteLogState.WritingToFirstLog
            }
            LOG_FILE_1 -> {
                writeLogState = WriteLogState.WritingToSecondLog
            }
        }
    }

    @Throws(IOException::class)
    private fun writeFileToZip(file: File, zipFilePath: String) {
        val zipFile = File(zipFilePath)
        // Hands the copy to DumpWriter with a fresh list of the constraints currently held by
        // logSettings.
        dumpWriter.createZipArchive(zipFile, listOf(DumpWriter.FilteredFile(file, logSettings.getConstraints().toMutableList())))
    }

    sealed class WriteLogState {
        object NotInitialized: WriteLogState()
        object WritingToFirstLog: WriteLogState()
        object WritingToSecondLog: WriteLogState()
    }

    companion object {
        /**
         * Passed to FileHandler as its file count, which yields the .0 and .1 generations.
         */
        const val MAX_UNARCHIVED_LOG_FILES_COUNT = 2
        const val MAXIMUM_NUMBER_OF_TEMP_FILES = 3

        const val VERSION_POSTFIX = "v2"

        const val BASE_LOG_FILE_NAME = "mail_application.log"
        const val LOG_FILE_0 = "$BASE_LOG_FILE_NAME.0"
        const val LOG_FILE_1 = "$BASE_LOG_FILE_NAME.1"
        const val SUFFIX = ".log"

        const val ANALYTICS_FAILED_TO_SAVE_LOGS = "FAILED_TO_SAVE_LOGS"
        const val ANALYTICS_FAILED_TO_ZIP_LOGS = "FAILED_TO_ZIP_LOGS"
    }
}
