/*
 * Reads and writes single values by key in a named shared-preferences file.
 */
package ru.pelraro.util.shared_prefs

interface SharedPreferencesProvider {
    fun put(prefFileName: String, prefParameterKey: String, value: Any?)

    fun <T : Any> get(prefFileName: String, prefParameterKey: String, type: Class<T>): T?
}
