/*
 * Serves lookups and edits from an in-memory map that is filled from the file on first use and
 * then kept for the life of the instance. Every public method is synchronized on the instance, so
 * a load, an edit and its save never interleave. Each edit changes the cached map in place and
 * then writes the whole map back to the file.
 */
package ru.ok.tracer.utils

import java.io.DataInputStream
import java.io.DataOutputStream
import java.io.File
import java.io.IOException

/**
 * Long values (or null) by key, kept in one file. Each edit rewrites the file; an unreadable
 * file reads as empty.
 */
internal class SimpleFileKeyValueStorage(private val file: File) {

    private var cache: MutableMap<String, Long?>? = null

    @Synchronized
    fun getLong(key: String): Long? = load()[key]

    @Synchronized
    fun getAll(): Map<String, Long?> = HashMap(load())

    @Synchronized
    fun edit(block: MutableMap<String, Long?>.() -> Unit) {
        val map = load()
        map.block()
        save(map)
    }

    private fun load(): MutableMap<String, Long?> {
        // Once the map is cached it is returned as is, so the file is read at most once per
        // instance.
        cache?.let { return it }
        val map = HashMap<String, Long?>()
        if (file.exists()) {
            try {
                DataInputStream(file.inputStream().buffered()).use { input ->
                    val count = input.readInt()
                    repeat(count) {
                        val key = input.readUTF()
                        val value = if (input.readBoolean()) input.readLong() else null
                        map[key] = value
                    }
                }
            } catch (e: IOException) {
                // A read that fails part-way drops the entries already read, so a truncated file
                // gives an empty map rather than a partial one.
                map.clear()
            }
        }
        cache = map
        return map
    }

    private fun save(map: Map<String, Long?>) {
        try {
            file.parentFile?.mkdirs()
            DataOutputStream(file.outputStream().buffered()).use { out ->
                out.writeInt(map.size)
                map.forEach { (key, value) ->
                    out.writeUTF(key)
                    out.writeBoolean(value != null)
                    if (value != null) out.writeLong(value)
                }
            }
        } catch (e: IOException) {
            Logger.logError("Can't save $file", e)
        }
    }
}
