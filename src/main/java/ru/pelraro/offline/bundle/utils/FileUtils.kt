package ru.pelraro.offline.bundle.utils

import java.io.BufferedOutputStream
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.math.BigInteger
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import java.util.zip.ZipInputStream

internal object FileUtils {

    /**
     * Every failure is swallowed, and a partial delete is not reported.
     */
    fun deleteFile(path: String) {
        try {
            File(path).deleteRecursively()
        } catch (e: Exception) {
        }
    }

    /**
     * Closes the source stream when done, even on failure.
     */
    @Throws(NoSuchAlgorithmException::class)
    fun computeHash(source: InputStream, algorithm: HashAlgorithm): String {
        val digest = MessageDigest.getInstance(algorithm.javaMessageDigestName)
        source.use { input ->
            val buffer = ByteArray(4096)
            var read = input.read(buffer)
            while (read != -1) {
                digest.update(buffer, 0, read)
                read = input.read(buffer)
            }
        }
        // BigInteger drops leading zeros: an MD5 digest starting with byte 0x0a prints as 31 hex
        // chars, and padding restores 32.
        return digest.digest().let { BigInteger(1, it).toString(16).padStart(it.size * 2, '0') }
    }

    /**
     * Closes the source stream. Existing files with the same name are overwritten.
     */
    fun unzip(source: InputStream, target: String) {
        ZipInputStream(source).use { zip ->
            val basePath = File("$target/").canonicalPath
            // The trailing separator stops a sibling such as "/data/bundle2" from matching the
            // prefix of "/data/bundle".
            val basePrefix = if (basePath.endsWith(File.separator)) basePath else basePath + File.separator
            var entry = zip.nextEntry
            while (entry != null) {
                val fullPath = "$target/${entry.name}"

                val file = File(fullPath)
                val canonicalPath = file.canonicalPath
                // This runs before anything is created, so an entry like "../x" fails the whole
                // unzip with IOException. Entries already written stay on disk.
                if (canonicalPath != basePath && !canonicalPath.startsWith(basePrefix)) {
                    throw IOException("Zip entry is outside of the target directory: ${entry.name}")
                }
                if (entry.isDirectory) {
                    if (!file.isDirectory) {
                        file.mkdirs()
                    }
                } else {
                    if (file.parentFile?.isDirectory == false) {
                        file.parentFile?.mkdirs()
                    }
                    BufferedOutputStream(
                        FileOutputStream(fullPath),
                        4096
                    ).use { output ->
                        val buffer = ByteArray(4096)
                        var read = zip.read(buffer)
                        while (read != -1) {
                            output.write(buffer, 0, read)
                            read = zip.read(buffer)
                        }
                        // Closed per entry so the next nextEntry call starts at the following
                        // entry.
                        zip.closeEntry()
                    }
                }
                entry = zip.nextEntry
            }
        }
    }

    /**
     * Message digest algorithm
     */
    internal enum class HashAlgorithm(val javaMessageDigestName: String) {
        /**
         * Message Digest Algorithm 5 (MD5) has a 128-bit digest (hash size is 32 hex symbols).
         */
        MD5("MD5"),

        /**
         * Secure Hash Algorithm. SHA-1 is a 160-bit digest (hash size is 40 hex symbols)
         */
        SHA_1("SHA-1"),

        /**
         * Hash from truncated SHA-256 algorithm. SHA-224 is a 224-bit digest (hash size is 56 hex symbols)
         */
        SHA_224("SHA-224"),

        /**
         * Secure Hash Algorithm. SHA-256 is a 256-bit digest (hash size is 64 hex symbols)
         */
        SHA_256("SHA-256"),

        /**
         * Hash from truncated SHA-512 algorithm. SHA-384 is a 384-bit digest (hash size is 96 hex symbols)
         */
        SHA_384("SHA-384"),

        /**
         * Secure Hash Algorithm. SHA-512 is a 512-bit digest (hash size is 128 hex symbols)
         */
        SHA_512("SHA-512")
    }
}
