/*
 * Stores an enum preference in SharedPreferences as its ordinal Int and serves it as a Kotlin
 * delegated property, so reading the property calls getValue and assigning it calls setValue.
 */
package ru.pelraro.search.common.prefs

import android.content.SharedPreferences
import kotlin.reflect.KProperty

class EnumPrefsProperty<T : Enum<T>>(
    override val prefs: SharedPreferences,
    override val key: String,
    override val defaultValue: T,
    private val values: Array<T>
) : PrefsProperty<T>() {

    override operator fun getValue(thisRef: Any?, property: KProperty<*>): T {
        val index = prefs.getInt(key, defaultValue.ordinal)
        // The stored ordinal is used as an index into values, so values must be in ordinal order,
        // as Enum.values() returns them.
        return values[index]
    }

    override operator fun setValue(thisRef: Any?, property: KProperty<*>, value: T) {
        with(prefs.edit()) {
            putInt(key, value.ordinal)
            apply()
        }
    }

}
