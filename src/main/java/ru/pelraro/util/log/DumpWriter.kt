/*
 * createZipArchive writes each input whose file exists as one zip entry named after the file and
 * skips missing files. Each input decides how its contents go in: AsIsFile copies the raw bytes,
 * while FilteredFile reads lines, masks each with LogFilter.filterWith and its constraints, and
 * writes the result.
 */
package ru.pelraro.util.log

import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream

/**
 * Packs files into a zip archive; filtered files have every line masked by their constraints on
 * the way in.
 */
class DumpWriter {

    interface ZippableFile {
        val file: File

        @Throws(IOException::class)
        fun writeTo(out: ZipOutputStream)
    }

    class AsIsFile(override val file: File) : ZippableFile {
        override fun writeTo(out: ZipOutputStream) {
            file.inputStream().use { it.copyTo(out) }
        }
    }

    class FilteredFile(override val file: File, private val constraints: List<FilteringStrategy.Constraint>) : ZippableFile {
        override fun writeTo(out: ZipOutputStream) {
            // This writer is never closed, because closing it would close the zip stream itself;
            // the flush below pushes the buffered text into the current entry before closeEntry.
            val writer = out.bufferedWriter()
            file.bufferedReader().useLines { lines ->
                lines.forEach { line ->
                    writer.write(LogFilter.filterWith(line, constraints))
                    // Each line is ended with the platform line separator, whatever line ending
                    // the source file had.
                    writer.newLine()
                }
            }
            writer.flush()
        }
    }

    @Throws(IOException::class)
    fun createZipArchive(output: File, inputs: List<ZippableFile>): File {
        // Creates any missing parent folders; if the folder still cannot be made, FileOutputStream
        // throws.
        output.parentFile?.mkdirs()
        ZipOutputStream(FileOutputStream(output)).use { zip ->
            for (input in inputs) {
                if (!input.file.exists()) {
                    continue
                }
                // Entries are named by file name only, so two inputs with the same name make
                // ZipOutputStream throw a ZipException for a duplicate entry.
                zip.putNextEntry(ZipEntry(input.file.name))
                input.writeTo(zip)
                zip.closeEntry()
            }
        }
        return output
    }
}
