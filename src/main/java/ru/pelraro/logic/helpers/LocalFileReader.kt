package ru.pelraro.logic.helpers

import java.io.BufferedReader
import java.io.File
import java.io.FileInputStream
import java.io.IOException
import java.io.InputStream
import java.io.InputStreamReader
import ru.pelraro.util.log.Log

/**
 * File reader that can read content from local file
 * and parse it as object of given class.
 * Uses [ru.pelraro.logic.helpers.FileContentParser] for parsing file.
 * @param parser [FileContentParser] instance to parse file content.
 */
class LocalFileReader<R : Any>(
    private val parser: FileContentParser<R>
) {

    companion object {
        private val log = Log.getLog("LocalFileReader")
    }

    /**
     * read data from inputstream and get it as string result
     */
    @Throws(IOException::class)
    private fun convertStreamToString(inputStream: InputStream): String {
        // Decodes explicitly as UTF-8 rather than with the platform default charset.
        val reader = BufferedReader(InputStreamReader(inputStream, "UTF-8"))
        val stringBuilder = StringBuilder()
        // Every line, including the last, gets a trailing newline, so the result is empty only
        // when the file has no lines at all.
        reader.forEachLine { stringBuilder.append(it).append("\n") }
        reader.close()
        return stringBuilder.toString()
    }

    /**
     * Read file and return its content if file can be found.
     * @param path path to local file
     * @param fileSizeLimit maximal file size to open.
     *        If this limit is exceeded, whole process will not be started.
     * @return Returns corresponding instance if file can be found and has
     *          proper format.
     *         Otherwise null.
     */
    fun readFile(path: String, fileSizeLimit: Long): R? {
        var inputStream: FileInputStream? = null
        try {
            val file = File(path)
            if (!file.exists()) {
                log.d("File is empty")
                return null
            }
            // The size is checked before the file is opened, so oversized files are never read. An
            // empty file passes this check but yields null below.
            if (file.length() > fileSizeLimit) {
                return null
            }
            inputStream = FileInputStream(file)
            val stringData = convertStreamToString(inputStream)
            return if (stringData.isNotEmpty()) {
                parser.parse(stringData)
            } else {
                null
            }
        } catch (e: IOException) {
            log.e("Unable to read file from disk", e)
        } finally {
            // Close failures are only logged, so they never replace the returned value or a
            // propagating exception.
            try {
                inputStream?.close()
            } catch (e: Exception) {
                log.e("Unable to close input stream", e)
            }
        }
        // Reached only after an IOException. Other exceptions, including those thrown by the
        // parser, propagate to the caller.
        return null
    }
}
