/*
 * Reads typed values from a Preferences DataStore as flows, and writes or clears one Long value.
 * Each getter turns a read IOException into an empty snapshot, so its flow yields the default
 * instead of failing. Other exceptions still propagate. putLong changes the stored data inside a
 * suspending edit transaction.
 */
package ru.pelraro.utils

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.emptyPreferences
import androidx.datastore.preferences.core.edit
import java.io.IOException
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.map

/**
 * Get boolean preference from persistent storage
 */
fun DataStore<Preferences>.getBooleanPreference(prefKey: Preferences.Key<Boolean>, defaultValue: Boolean = false): Flow<Boolean> {
    return this.data
        .catch { exception ->
            if (exception is IOException) {
                // Emitting an empty snapshot makes the map below fall back to defaultValue. For
                // example, getIntPreference with no default given then yields 0.
                emit(emptyPreferences())
            } else {
                // Rethrowing keeps non-I/O failures visible to the collector instead of masking
                // them as the default.
                throw exception
            }
        }
        .map { preferences ->
            preferences[prefKey] ?: defaultValue
        }
}

/**
 * Get int preference from persistent storage
 */
fun DataStore<Preferences>.getIntPreference(prefKey: Preferences.Key<Int>, defaultValue: Int = 0): Flow<Int> {
    return this.data
        .catch { exception ->
            if (exception is IOException) {
                emit(emptyPreferences())
            } else {
                throw exception
            }
        }
        .map { preferences ->
            preferences[prefKey] ?: defaultValue
        }
}

/**
 * Get long preference from persistent storage
 */
fun DataStore<Preferences>.getLongPreference(prefKey: Preferences.Key<Long>, defaultValue: Long = 0L): Flow<Long> {
    return this.data
        .catch { exception ->
            if (exception is IOException) {
                emit(emptyPreferences())
            } else {
                throw exception
            }
        }
        .map { preferences ->
            preferences[prefKey] ?: defaultValue
        }
}

/**
 * A null value removes the key, so a later getLongPreference read returns its default rather than
 * an old stored number.
 */
suspend fun DataStore<Preferences>.putLong(key: Preferences.Key<Long>, value: Long?) {
    edit { preferences ->
        if (value == null) {
            preferences.remove(key)
        } else {
            preferences[key] = value
        }
    }
}
