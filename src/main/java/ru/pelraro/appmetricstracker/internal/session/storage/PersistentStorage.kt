/*
 * Minimal key-value store for long values; putLong returns the store for chaining.
 */
package ru.pelraro.appmetricstracker.internal.session.storage

interface PersistentStorage {

    fun putLong(key: String, value: Long): PersistentStorage

    fun getLong(key: String, defValue: Long): Long
}
