package com.vk.common.serialize

import android.content.Context
import android.os.Parcel
import com.vk.core.serialize.Serializer
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.schedulers.Schedulers
import java.io.File
import java.util.concurrent.ConcurrentHashMap

/**
 * Keeps StreamParcelable objects by key: in memory, and, once [init] has given it a folder, in a
 * file per key, so they outlive the process. Reads and writes run on the io scheduler; write and
 * read errors go to the error logger and leave the cache without the entry.
 */
object SerializerCache {

    /** Told about every failed write or read of the cache. */
    fun interface ErrorLogger {
        fun log(error: Throwable)
    }

    /** A value that may be absent. */
    data class Optional<T>(val value: T?)

    @Volatile
    private var dir: File? = null

    @Volatile
    private var errorLogger: ErrorLogger = ErrorLogger { }

    private val memory = ConcurrentHashMap<String, Serializer.StreamParcelable>()

    fun init(context: Context, logger: ErrorLogger? = null) {
        dir = File(context.cacheDir, "serializer_cache").apply { mkdirs() }
        if (logger != null) errorLogger = logger
    }

    /** Stores [value] under [key] (null removes it). */
    fun setSingle(key: String, value: Serializer.StreamParcelable?) {
        if (value == null) {
            clear(key)
            return
        }
        memory[key] = value
        val file = fileOf(key) ?: return
        Observable.fromCallable {
            synchronized(memory) {
                if (memory[key] === value) writeFile(file, value)
            }
        }
            .subscribeOn(Schedulers.io())
            .subscribe({ }, { error -> ErrorLogFunction(errorLogger).invoke(error) })
    }

    /** Emits the value stored under [key], or an empty Optional when there is none. */
    fun <T : Serializer.StreamParcelable> getSingleOpt(key: String): Observable<Optional<T>> =
        Observable.fromCallable {
            @Suppress("UNCHECKED_CAST")
            val value = (memory[key] ?: readFile(key)?.also { memory[key] = it }) as T?
            Optional(value)
        }
            .doOnError { error -> ErrorLogFunction2(errorLogger).invoke(error) }
            .onErrorReturn { Optional(null) }
            .subscribeOn(Schedulers.io())

    fun clear(key: String) {
        synchronized(memory) {
            memory.remove(key)
            fileOf(key)?.delete()
        }
    }

    private fun fileOf(key: String): File? = dir?.let { File(it, key) }

    private fun writeFile(file: File, value: Serializer.StreamParcelable) {
        val parcel = Parcel.obtain()
        try {
            parcel.writeParcelable(value, 0)
            file.writeBytes(parcel.marshall())
        } finally {
            parcel.recycle()
        }
    }

    private fun readFile(key: String): Serializer.StreamParcelable? {
        val file = fileOf(key)?.takeIf { it.exists() } ?: return null
        val bytes = file.readBytes()
        val parcel = Parcel.obtain()
        try {
            parcel.unmarshall(bytes, 0, bytes.size)
            parcel.setDataPosition(0)
            @Suppress("DEPRECATION")
            return parcel.readParcelable(SerializerCache::class.java.classLoader)
        } catch (e: Exception) {
            file.delete()
            throw Serializer.DeserializationError(e)
        } finally {
            parcel.recycle()
        }
    }
}
