package ru.pelraro.search.common.prefs

import android.content.SharedPreferences
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/**
 * A property stored in shared preferences under key, reading defaultValue while unset.
 */
abstract class PrefsProperty<T> : ReadWriteProperty<Any?, T> {

    abstract val prefs: SharedPreferences

    abstract val key: String

    abstract val defaultValue: T

    abstract override operator fun getValue(thisRef: Any?, property: KProperty<*>): T

    abstract override operator fun setValue(thisRef: Any?, property: KProperty<*>, value: T)
}
