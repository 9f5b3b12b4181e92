/*
 * Converts a list of UserPermissionsEnum values to a JSON string with Gson and back, using a
 * TypeToken-captured list type.
 */
package ru.pelraro.glasha.utils.converter

import ru.pelraro.glasha.domain.enums.UserPermissionsEnum

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.lang.reflect.Type

class UserPermissionsConverter {

    private val type: Type = object : TypeToken<List<UserPermissionsEnum>>() {}.type

    fun toJson(permissions: List<UserPermissionsEnum>): String = Gson().toJson(permissions, type)

    fun fromJson(jsonGrants: String?): List<UserPermissionsEnum> {
        // A null or empty string short-circuits to an empty list, so Gson only ever parses
        // non-empty text.
        return if (jsonGrants.isNullOrEmpty()) {
            return emptyList()
        } else {
            Gson().fromJson(jsonGrants, type)
        }
    }
}
