/*
 * Local key-value fallback for relocation keys, read and written by name.
 */
package ru.pelraro.util.relocation

interface AccountRelocationNoAccountsCaseKeyStorage {
    fun getKey(): String?
    fun saveKey(key: String)
    fun getValueForRelocation(relocation: String): String?

    fun getGlobalRelocationKey(): String?
}
