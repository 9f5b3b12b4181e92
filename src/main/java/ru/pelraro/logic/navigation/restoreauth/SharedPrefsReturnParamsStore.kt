package ru.pelraro.logic.navigation.restoreauth

import android.content.SharedPreferences
import kotlin.text.Charsets
import ru.pelraro.utils.serialization.SerializationUtils

internal class SharedPrefsReturnParamsStore(
    private val preferences: SharedPreferences
) : ReturnParamsStore {
    override fun setParams(returnParams: ReturnParams) {
        // ISO-8859-1 maps every byte 0–255 to exactly one char, so the serialized bytes survive
        // the round trip through a String. If serialize returns null, putString(null) removes the
        // entry.
        val serializedParams = SerializationUtils
            .serialize(returnParams)
            ?.toString(Charsets.ISO_8859_1)
        preferences
            .edit()
            .putString(RETURN_PARAMS_PREFS_KEY, serializedParams)
            .apply()
    }

    override fun getParams(): ReturnParams? {
        val serializedParams = preferences.getString(RETURN_PARAMS_PREFS_KEY, null)
        // A missing or empty entry yields null without attempting to deserialize.
        return if (serializedParams.isNullOrEmpty()) {
            null
        } else {
            SerializationUtils.deserialize(serializedParams.toByteArray(Charsets.ISO_8859_1)) as ReturnParams
        }
    }

    private companion object {
        private const val RETURN_PARAMS_PREFS_KEY = "return_params_prefs_key"
    }
}
