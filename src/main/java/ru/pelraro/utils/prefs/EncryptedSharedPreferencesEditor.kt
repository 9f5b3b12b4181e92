/*
 * Reads and writes single typed values in a SharedPreferences that may be null; when it is null,
 * reads give null and writes do nothing. On read, the caller's Class picks the getter. On write,
 * the value's runtime type picks the putter, and a null value removes the key.
 */
package ru.pelraro.utils.prefs

import android.content.SharedPreferences

class EncryptedSharedPreferencesEditor(private val prefs: SharedPreferences?) {

    /**
     * type must be the primitive class Kotlin gives, such as Int::class.java for int. Passing
     * java.lang.Integer falls to the else branch and throws.
     */
    fun getPreference(prefParameterKey: String, type: Class<*>): Any? {

        val sp = prefs ?: return null

        var value: Any? = null
        // A missing key returns null before the type is checked, so an unsupported type throws
        // only when the key exists.
        if (sp.contains(prefParameterKey)) {
            when (type) {
                String::class.java -> {
                    value = sp.getString(prefParameterKey, null)
                }

                // The MIN_VALUE and false defaults are only fallbacks, since contains has already
                // confirmed the key.
                Float::class.java -> {
                    value = sp.getFloat(prefParameterKey, Float.MIN_VALUE)
                }

                Int::class.java -> {
                    value = sp.getInt(prefParameterKey, Int.MIN_VALUE)
                }

                Long::class.java -> {
                    value = sp.getLong(prefParameterKey, Long.MIN_VALUE)
                }

                Boolean::class.java -> {
                    value = sp.getBoolean(prefParameterKey, false)
                }

                else -> throw IllegalArgumentException()
            }
        }

        return value
    }

    fun setPreference(prefParameterKey: String, value: Any?) {

        val sp = prefs ?: return

        val edit = sp.edit()
        when (value) {
            null -> {
                edit.remove(prefParameterKey)
            }

            is String -> {
                edit.putString(prefParameterKey, value)
            }

            is Float -> {
                edit.putFloat(prefParameterKey, value.toFloat())
            }

            is Int -> {
                edit.putInt(prefParameterKey, value.toInt())
            }

            is Long -> {
                edit.putLong(prefParameterKey, value.toLong())
            }

            is Boolean -> {
                edit.putBoolean(prefParameterKey, value)
            }

            else -> throw IllegalArgumentException()
        }
        // apply commits asynchronously to disk, but a read made straight after already sees the
        // new value.
        edit.apply()

    }
}
