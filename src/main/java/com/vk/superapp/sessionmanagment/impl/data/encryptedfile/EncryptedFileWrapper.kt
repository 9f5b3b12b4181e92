/*
 * Keeps one string in an encrypted file under the app's files directory, with a read-write lock
 * guarding reads, writes and deletion. The EncryptedFile handle is built lazily on the first read
 * or write, using a master key from MasterKeys, and creation failures are logged and reported to
 * sessionStatInteractor. Readers share the read lock, while writes and clear take the write lock
 * and first give up any read locks the calling thread holds. A separate SharedPreferences file
 * keeps an error marker that callers set with markError and query with hasError.
 */
package com.vk.superapp.sessionmanagment.impl.data.encryptedfile

import android.content.Context
import android.content.SharedPreferences
import android.security.KeyStoreException
import androidx.security.crypto.EncryptedFile
import androidx.security.crypto.MasterKeys
import com.vk.log.L
import com.vk.superapp.sessionmanagment.api.domain.interactor.SessionStatInteractor
import com.vk.superapp.sessionmanagment.impl.data.partStackTrace
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.IOException
import java.nio.charset.StandardCharsets
import java.security.GeneralSecurityException
import java.util.concurrent.locks.ReentrantReadWriteLock
import kotlin.LazyThreadSafetyMode

internal class EncryptedFileWrapper(
    context: Context,
    fileName: String,
    private val sessionStatInteractor: SessionStatInteractor
) {
    private val file: File by lazy(LazyThreadSafetyMode.NONE) {
        // For example, fileName "sessions" maps to encrypted_sessions.json inside filesDir.
        File(context.filesDir, "encrypted_$fileName.json")
    }

    /**
     * Creation is tried twice. Each failure is logged and reported with a truncated stack trace,
     * and only the second failure is rethrown, from whichever read or write first touches this
     * property. Because the initializer threw, a later access runs it again.
     */
    private val encryptedFile: EncryptedFile by lazy(LazyThreadSafetyMode.NONE) {
        try {
            createEncryptedFileForce(context)
        } catch (e: Throwable) {
            L.e(e, "EF_create_encrypted_file_1")
            sessionStatInteractor.sendError(
                mapOf(
                    "action" to "EF_create_encrypted_file_1",
                    "stacktrace" to e.partStackTrace()
                )
            )
            try {
                createEncryptedFileForce(context)
            } catch (e: Throwable) {
                L.e(e, "EF_create_encrypted_file_2")
                sessionStatInteractor.sendError(
                    mapOf(
                        "action" to "EF_create_encrypted_file_2",
                        "stacktrace" to e.partStackTrace()
                    )
                )
                throw e
            }
        }
    }

    private val rwLock = ReentrantReadWriteLock()

    private fun createEncryptedFileForce(context: Context): EncryptedFile {
        val mainKey = MasterKeys.getOrCreate(MasterKeys.AES256_GCM_SPEC)
        return EncryptedFile.Builder(
            file,
            context,
            mainKey,
            EncryptedFile.FileEncryptionScheme.AES256_GCM_HKDF_4KB
        )
            .build()
    }

    val metaPreferences: SharedPreferences by lazy(LazyThreadSafetyMode.NONE) {
        context.getSharedPreferences("encrypted_file_meta", Context.MODE_PRIVATE)
    }

    @Suppress("TooGenericExceptionCaught")
    @Throws(SecurityException::class)
    fun clear(): Boolean {
        // ReentrantReadWriteLock cannot upgrade a read lock to a write lock, so read locks held by
        // this thread are released first; otherwise writeLock.lock would block forever. If the
        // thread already holds the write lock, nothing is released.
        val lock = rwLock.readLock()
        val holdReadCount = if (rwLock.writeHoldCount == 0) rwLock.readHoldCount else 0
        repeat(holdReadCount) { lock.unlock() }
        val writeLock = rwLock.writeLock()
        writeLock.lock()
        return try {
            file.delete()
        } finally {
            // Read locks are retaken before the write lock is dropped, a downgrade the lock
            // allows, so the caller's read-hold count is restored.
            repeat(holdReadCount) { lock.lock() }
            writeLock.unlock()
        }
    }

    /**
     * Returns true once markError has stored a non-blank action; nothing in this class removes
     * that mark.
     */
    fun hasError(): Boolean {
        val action = metaPreferences.getString("error_action", null)
        return !action.isNullOrBlank()
    }

    /**
     * apply updates the in-memory preferences at once and writes them to disk in the background,
     * so hasError sees the mark immediately.
     */
    fun markError(action: String, th: Throwable) {
        metaPreferences.edit()
            .putString("error_action", action)
            .putString("error_throwable", th.toString())
            .apply()
    }

    @Suppress("TooGenericExceptionCaught")
    @Throws(GeneralSecurityException::class, IOException::class, KeyStoreException::class)
    fun readEncryptedUnsafe(): String? {
        val lock = rwLock.readLock()
        lock.lock()
        try {
            // A missing file means nothing is stored. An empty file is deleted and also reported
            // as null.
            if (!file.exists()) return null
            if (file.length() == 0L) {
                file.delete()
                return null
            }
            // Decrypts by copying one byte at a time into a buffer, then decodes the whole content
            // as UTF-8.
            ByteArrayOutputStream().use { data ->
                encryptedFile.openFileInput().use { inputStream ->
                    var nextByte: Int = inputStream.read()
                    while (nextByte != -1) {
                        data.write(nextByte)
                        nextByte = inputStream.read()
                    }
                }
                return data.toByteArray().toString(StandardCharsets.UTF_8)
            }
        } finally {
            lock.unlock()
        }
    }

    @Suppress("TooGenericExceptionCaught")
    @Throws(GeneralSecurityException::class, IOException::class, KeyStoreException::class)
    fun writeEncryptedUnsafe(value: String) {
        val lock = rwLock.readLock()
        // Uses the same read-to-write lock upgrade as clear, and restores the read holds in the
        // finally block.
        val holdReadCount = if (rwLock.writeHoldCount == 0) rwLock.readHoldCount else 0
        repeat(holdReadCount) { lock.unlock() }
        val writeLock = rwLock.writeLock()
        writeLock.lock()
        try {
            // EncryptedFile.openFileOutput refuses to open a file that already exists, so the old
            // content is deleted before writing.
            if (file.exists()) {
                file.delete()
            }
            encryptedFile.openFileOutput().use { stream ->
                stream.write(value.toByteArray(StandardCharsets.UTF_8))
                stream.flush()
            }
        } finally {
            repeat(holdReadCount) { lock.lock() }
            writeLock.unlock()
        }
    }
}
