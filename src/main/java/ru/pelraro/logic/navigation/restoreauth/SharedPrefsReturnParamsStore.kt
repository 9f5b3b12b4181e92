package ru.pelraro.logic.navigation.restoreauth

import android.content.SharedPreferences
import kotlin.text.Charsets
import ru.pelraro.utils.serialization.SerializationUtils

internal class SharedPrefsReturnParamsStore(
    private val preferences: SharedPreferences
) : ReturnParamsStore {
    override var params: ReturnParams?
        get() {
            val serializedParams = preferences.getString(RETURN_PARAMS_PREFS_KEY, null)
            // A missing or empty entry yields null without attempting to deserialize.
            return if (serializedParams.isNullOrEmpty()) {
                null
            } else {
                SerializationUtils.deserialize(serializedParams.toByteArray(Charsets.ISO_8859_1)) as ReturnParams
            }
        }
        set(returnParams) {
            // ISO-8859-1 maps every byte 0–255 to exactly one char, so the serialized bytes survive
            // the round trip through a String. A null value (or a null serialization) removes the
            // entry.
            val serializedParams = returnParams?.let { SerializationUtils.serialize(it) }
                ?.toString(Charsets.ISO_8859_1)
            preferences
                .edit()
                .putString(RETURN_PARAMS_PREFS_KEY, serializedParams)
                .apply()
        }

    private companion object {
        private const val RETURN_PARAMS_PREFS_KEY = "return_params_prefs_key"
    }
}
