/*
 * Reads a bundled asset whole into a UTF-8 string, and copies any input stream into a file.
 */
package ru.pelraro.android_utils

import android.content.Context
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream

object AssetsUtils {

    @JvmStatic
    @Throws(IOException::class)
    fun readAssets(context: Context, fileName: String): String {
        // The asset is read in 1024-byte chunks until read returns -1, and only then are the
        // collected bytes decoded; both streams close on return or on an exception.
        context.assets.open(fileName).use { input ->
            ByteArrayOutputStream().use { output ->
                val buffer = ByteArray(1024)
                var n: Int
                while (input.read(buffer).also { n = it } != -1) {
                    output.write(buffer, 0, n)
                }
                return output.toString("UTF-8")
            }
        }
    }

    @Throws(IOException::class)
    fun copyStreamToFile(inputStream: InputStream, outputFile: File) {
        // This closes the caller's input stream as well as the file, and the file is created or
        // overwritten, not appended to.
        inputStream.use { fis ->
            val out = FileOutputStream(outputFile)
            out.use { fos ->
                val buffer = ByteArray(4096)
                var n: Int
                while (fis.read(buffer).also { n = it } >= 0) {
                    fos.write(buffer, 0, n)
                }
                fos.flush()
            }
        }
    }
}
