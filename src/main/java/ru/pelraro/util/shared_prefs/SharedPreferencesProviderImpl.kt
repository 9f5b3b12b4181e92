/*
 * Stores and reads single values in a named private SharedPreferences file. It uses the typed
 * setters and getters for String, Float, Int, Long and Boolean, and Gson JSON text for any other
 * type. A value must be read back with the type it was written with, because get picks its getter
 * from the requested class.
 */
package ru.pelraro.util.shared_prefs

import android.content.Context
import com.google.gson.Gson

class SharedPreferencesProviderImpl(private val context: Context, private val gson: Gson) : SharedPreferencesProvider {

    override fun put(prefFileName: String, prefParameterKey: String, value: Any?) {
        context.getSharedPreferences(prefFileName, Context.MODE_PRIVATE)?.edit()?.also { editor ->
            when (value) {
                // Null deletes the key, so a later get returns null.
                null -> {
                    editor.remove(prefParameterKey)
                }
                is String -> {
                    editor.putString(prefParameterKey, value)
                }
                is Float -> {
                    editor.putFloat(prefParameterKey, value)
                }
                is Int -> {
                    editor.putInt(prefParameterKey, value)
                }
                is Long -> {
                    editor.putLong(prefParameterKey, value)
                }
                is Boolean -> {
                    editor.putBoolean(prefParameterKey, value)
                }
                else -> {
                    // Other types are stored as JSON strings; if serialisation throws, any old
                    // value under the key is removed instead.
                    runCatching { gson.toJson(value) }.let {
                        if (it.isSuccess) editor.putString(prefParameterKey, it.getOrThrow())
                        if (it.isFailure) editor.remove(prefParameterKey)
                    }
                }
            }.also {
                // apply writes asynchronously, so nothing reports whether the write reached disk.
                editor.apply()
            }
        }
    }

    @Suppress("UNCHECKED_CAST")
    override fun <T : Any> get(prefFileName: String, prefParameterKey: String, type: Class<T>): T? {
        val sharedPrefs = context.getSharedPreferences(prefFileName, Context.MODE_PRIVATE)
        // A missing key returns null, not the getters' fallback values below.
        return if (!sharedPrefs.contains(prefParameterKey)) {
            null
        } else {
            when (type) {
                String::class.java -> sharedPrefs.getString(prefParameterKey, null) as T
                // These primitive classes match Kotlin's Float::class.java and similar; the
                // MIN_VALUE and false fallbacks are not returned here, since the key exists.
                Float::class.javaPrimitiveType -> sharedPrefs.getFloat(
                    prefParameterKey,
                    Float.MIN_VALUE
                ) as T?
                Int::class.javaPrimitiveType -> sharedPrefs.getInt(
                    prefParameterKey,
                    Int.MIN_VALUE
                ) as T?
                Long::class.javaPrimitiveType -> sharedPrefs.getLong(
                    prefParameterKey,
                    Long.MIN_VALUE
                ) as T?
                Boolean::class.javaPrimitiveType -> sharedPrefs.getBoolean(
                    prefParameterKey,
                    false
                ) as T?
                else -> {
                    // Failures such as a JSON mismatch, or a non-String value under the key, are
                    // caught and become null.
                    runCatching {
                        sharedPrefs.getString(prefParameterKey, null).let {
                            gson.fromJson(it, type)
                        }
                    }.let {
                        if (it.isSuccess) it.getOrNull() else null
                    }
                }
            }
        }
    }
}
