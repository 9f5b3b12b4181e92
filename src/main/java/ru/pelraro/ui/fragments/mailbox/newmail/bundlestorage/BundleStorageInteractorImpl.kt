/*
 * Stores Serializable objects as Java-serialized files in the repository's cache directory, one
 * file per BundleStorageType filename, and can read, delete or wipe them. Each suspend method
 * wraps blocking file I/O in suspendCancellableCoroutine and passes a Callback to a private worker
 * whose onData or onError resumes the coroutine with a value or an exception. Cancellation is
 * checked once, after the stream is open, and a handler closes the captured stream on later
 * cancellation.
 */
package ru.pelraro.ui.fragments.mailbox.newmail.bundlestorage

import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.ObjectInputStream
import java.io.ObjectOutputStream
import java.io.Serializable

import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.suspendCancellableCoroutine

import ru.pelraro.util.DirectoryRepository
import ru.pelraro.util.log.Log

class BundleStorageInteractorImpl(val repository: DirectoryRepository) : BundleStorageInteractor {
    private val log = Log.getLog("BundleStorageInteractorImpl")

    /**
     * onData may get null; saveFile turns it into false, and restoreFile returns it as nothing
     * stored.
     */
    interface Callback<T> {
        fun onData(data: T?)
        fun onError(cause: Exception)
    }

    /**
     * True only if the directory is absent and mkdirs fails; an existing plain file at that path
     * passes here and is rejected by saveToFile's isDirectory check.
     */
    private fun dirCannotBeCreated(dir: File): Boolean = !dir.exists() && !dir.mkdirs()

    private fun saveToFile(continuation: CancellableContinuation<*>, dir: File, data: Serializable?, name: String, callback: Callback<Boolean>) {
        log.d("Save to file started: $name")
        var fos: FileOutputStream? = null
        // A non-directory path or null data yields false, not an error.
        if (!dir.isDirectory || data == null) {
            log.d("Save to file completed ${dir}/$name: is data available = ${data == null}")
            callback.onData(false)
        } else {
            try {
                // Writes to dir + "/" + name, so /data/cache and BODY give /data/cache/body,
                // overwriting any old file; fos keeps the stream for the cancellation handler.
                FileOutputStream(dir.toString() + "/" + name).also { fos = it }.use { outputStream ->
                    ObjectOutputStream(outputStream).use { oos ->
                        oos.writeObject(data)
                        oos.flush()
                        // Checked only after writing and flushing, so a cancelled save still
                        // leaves the file on disk.
                        if (continuation.isCancelled) {
                            log.d("Save to file cancelled ${dir}/$name")
                            // Cancelled: leave without registering the cancellation handler
                            return
                        }
                        log.d("Save to file completed ${dir}/$name")
                        callback.onData(true)
                    }
                }
            } catch (e: Exception) {
                // Write failures, such as NotSerializableException from a nested field, go to
                // onError and make saveFile throw.
                log.d("Save to file exception ${dir}/${name}: $e}")
                callback.onError(e)
            }
        }
        continuation.invokeOnCancellation {
            log.d("Save to file cancellation appeared: $name")
            fos?.close()
        }
    }

    private fun loadFromFile(continuation: CancellableContinuation<*>, name: String, callback: Callback<Serializable>) {
        log.d("Load from file started: $name")
        val file = repository.cacheDirectory
        var fis: FileInputStream? = null
        // A missing cache directory counts as an empty store and yields null.
        if (!file.exists() || !file.isDirectory) {
            log.d("Load from file completed $file/$name: is dir exists = ${file.exists()}")
            callback.onData(null)
        } else {
            val patchFile = File(file.toString() + "/" + name)
            if (patchFile.exists()) {
                try {
                    // The ObjectInputStream constructor reads the stream header, so an empty or
                    // truncated file fails before the cancellation check and reaches onError.
                    FileInputStream(patchFile).also { fis = it }.use { inputStream ->
                        ObjectInputStream(inputStream).use { ois ->
                            if (continuation.isCancelled) {
                                log.d("Load from file cancelled $file/$name")
                                // Cancelled: leave without registering the cancellation handler
                                return
                            }
                            log.d("Load from file completed $file/$name")
                            // A class that can't be loaded or a non-Serializable result throws
                            // here and is routed to onError.
                            callback.onData(ois.readObject() as Serializable)
                        }
                    }
                } catch (e: Exception) {
                    log.d("Load from file exception $file/$name: $e}")
                    callback.onError(e)
                }
            } else {
                callback.onData(null)
            }
        }
        continuation.invokeOnCancellation {
            log.d("Load from file cancellation appeared: $name")
            fis?.close()
        }
    }

    override suspend fun saveFile(type: BundleStorageType, data: Serializable): Boolean = suspendCancellableCoroutine { continuation ->
        log.d("Save to file $type")
        val dir = repository.cacheDirectory
        if (dirCannotBeCreated(dir)) {
            log.d("Save to file $type couldn't save: dir $dir is not available")
            // Resumes with false directly, so saveToFile and its cancellation handler never run.
            continuation.resume(false)
        } else {
            saveToFile(continuation, dir, data, type.filename, object : Callback<Boolean> {
                override fun onData(saved: Boolean?) {
                    log.d("Save to file onCompleted $saved")
                    continuation.resume(saved ?: false)
                }

                override fun onError(cause: Exception) {
                    log.d("Save to file onError $cause")
                    continuation.resumeWithException(cause)
                }
            })
        }
    }

    override suspend fun restoreFile(type: BundleStorageType): Serializable? =
            suspendCancellableCoroutine { continuation ->
                log.d("Restore file to $type")
                loadFromFile(continuation, type.filename, object : Callback<Serializable> {
                    override fun onData(data: Serializable?) {
                        log.d("Restore file $type onCompleted: ${data != null}")
                        continuation.resume(data)
                    }

                    override fun onError(cause: Exception) {
                        log.d("Restore file $type onError: $cause")
                        continuation.resumeWithException(cause)
                    }
                })
            }

    /**
     * Deletes the first regular file named type.filename, such as attachments; a missing directory
     * or file, or a failed delete, is silent.
     */
    override suspend fun deleteFile(type: BundleStorageType) {
        log.d("Check clean is possible")
        if (!repository.cacheDirectory.exists() || !repository.cacheDirectory.isDirectory) {
            return
        }
        log.d("Clean started")
        val files = repository.cacheDirectory.listFiles()
        val file = files?.filter { !it.isDirectory }?.firstOrNull { it.name == type.filename }
        log.d("Clean $type")
        file?.delete()
    }

    override suspend fun clearFiles() {
        log.d("Check clean is possible")
        if (!repository.cacheDirectory.exists() || !repository.cacheDirectory.isDirectory) {
            return
        }
        log.d("Clean started")
        // Deletes every regular file directly in the cache directory, not only BundleStorageType
        // files; subdirectories stay.
        repository.cacheDirectory.listFiles()?.filter { !it.isDirectory }?.forEach { it.delete() }
    }
}
