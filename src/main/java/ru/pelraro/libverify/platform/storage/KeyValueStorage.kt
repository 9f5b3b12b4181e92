package ru.pelraro.libverify.platform.storage

/**
 * Settings store of the verification library: string values, written on commit.
 */
interface KeyValueStorage {
    fun getValue(key: String): String?
    fun putValue(key: String, value: String): KeyValueStorage
    fun commit()
}
