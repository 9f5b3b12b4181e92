/*
 * Converts a list of SystemFolder objects to a JSON string with Gson and back, using a
 * TypeToken-captured list type.
 */
package ru.pelraro.glasha.utils.converter

import ru.pelraro.glasha.domain.models.business.SystemFolder

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.lang.reflect.Type

class SystemFoldersConverter {

    private val type: Type = object : TypeToken<List<SystemFolder>>() {}.type

    fun toJson(folders: List<SystemFolder>): String = Gson().toJson(folders, type)

    fun fromJson(jsonFolders: String?): List<SystemFolder> {
        // A null or empty string never reaches Gson; it yields an empty list instead.
        return if (jsonFolders.isNullOrEmpty()) {
            return emptyList()
        } else {
            Gson().fromJson(jsonFolders, type)
        }
    }
}
