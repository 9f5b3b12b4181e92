/*
 * Contract for creating, persisting and reading a relocation key and for listing every known
 * relocation key.
 */
package ru.pelraro.util.relocation

interface AccountRelocationManager {
    fun ensureKeyPersisted(): String

    fun hasKeyInAccounts(): Boolean

    fun getStoredKey(): String?

    val allRelocationKeys: List<String>

    val currentRelocationName: String

    fun saveExistingKey()
}
