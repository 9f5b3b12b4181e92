/*
 * Converts a list of GrantsEnum values to a JSON string with Gson and back, using one reflected
 * list type for both directions.
 */
package ru.pelraro.glasha.utils.converter

import ru.pelraro.glasha.domain.enums.GrantsEnum

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.lang.reflect.Type

class FolderGrantsConverter {

    /**
     * The anonymous TypeToken subclass keeps the generic List<GrantsEnum> type, which erasure
     * would otherwise drop.
     */
    private val type: Type = object : TypeToken<List<GrantsEnum>>() {}.type

    fun toJson(grants: List<GrantsEnum>): String = Gson().toJson(grants, type)

    fun fromJson(jsonGrants: String): List<GrantsEnum> = Gson().fromJson<List<GrantsEnum>>(jsonGrants, type)
}
