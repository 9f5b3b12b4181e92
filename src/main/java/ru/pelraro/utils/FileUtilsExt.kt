/*
 * Extension helpers for files and streams that build Uris, guess an image extension from its
 * decoded header, hash a stream to an MD5 hex string, and extract a zip stream into a directory.
 * Both stream helpers read their stream to the end and close it when done.
 */
package ru.pelraro.utils

import android.graphics.BitmapFactory
import android.net.Uri
import android.webkit.MimeTypeMap

import java.io.BufferedOutputStream
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.security.MessageDigest
import java.util.zip.ZipInputStream

/**
 * A file:// uri of this file.
 */
fun File.toUri(): Uri = Uri.fromFile(this)

/**
 * Only the bounds and MIME type are decoded, so no pixel memory is allocated; a MIME type the
 * platform can map, such as image/png, returns ".png".
 */
fun File.resolveImageExtension(default: String): String {
    val options = BitmapFactory.Options()
    options.inJustDecodeBounds = true
    BitmapFactory.decodeFile(path, options)
    val file = options.outMimeType?.takeIf { !it.isBlank() }?.let {
        MimeTypeMap.getSingleton().getExtensionFromMimeType(options.outMimeType)
    }
    return when {
        file != null -> ".$file"
        default.isNotEmpty() && !default.startsWith('.') -> ""
        else -> default
    }
}

val File.uri: Uri
    get() = Uri.parse(path)

/**
 * Reads the stream in 8 KiB chunks until read returns -1, then formats each of the 16 digest bytes
 * as two lowercase hex digits, giving 32 characters.
 */
fun InputStream.md5(): String {
    val digest = MessageDigest.getInstance("MD5")
    return use {
        val buffer = ByteArray(8 * 1024)
        generateSequence { it.read(buffer).takeIf { it != -1 } }
            .forEach { digest.update(buffer, 0, it) }

        digest.digest()
            .joinToString(separator = "") { "%02x".format(it) }
    }
}

fun InputStream.unzip(target: String) {
    val BUFFER = 4096

    // The trailing separator keeps a sibling directory such as /out2 from passing the prefix check
    // for /out/.
    val basePath = File(target.plus("/")).canonicalPath.let {
        if (it.endsWith(File.separator)) it else it + File.separator
    }

    ZipInputStream(this).use { inputZip ->
        var entry = inputZip.nextEntry
        while (entry != null) {
            val targetFilePath: String = target.plus("/").plus(entry.name)
            val targetFile = File(targetFilePath)
            // An entry whose canonical path leaves the target stops extraction with an
            // IOException, for example ../x, which resolves to the parent of /out.
            if (!(targetFile.canonicalPath + File.separator).startsWith(basePath)) {
                throw IOException("Zip entry is outside of the target directory: ${entry.name}")
            }
            if (entry.isDirectory) {
                if (!targetFile.isDirectory) {
                    targetFile.mkdirs()
                }
            } else {
                if (targetFile.parentFile?.isDirectory != true) {
                    targetFile.parentFile?.mkdirs()
                }

                BufferedOutputStream(FileOutputStream(targetFilePath), BUFFER).use { outputStream ->
                    val buffer = ByteArray(BUFFER)
                    // Reads from the ZipInputStream return -1 at the end of the current entry, not
                    // at the end of the whole archive.
                    var read: Int = inputZip.read(buffer)
                    while (read != -1) {
                        outputStream.write(buffer, 0, read)
                        read = inputZip.read(buffer)
                    }
                    inputZip.closeEntry()
                }
            }
            entry = inputZip.nextEntry
        }
    }
}
