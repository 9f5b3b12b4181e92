package ru.pelraro.glasha.utils.converter

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.lang.reflect.Type

class UserPermissionsConverter {

    private val type: Type = object : TypeToken<List<PermissionsEnum>>() {}.type

    fun toJson(permissions: List<PermissionsEnum>): String = Gson().toJson(permissions, type)

    fun fromJson(jsonGrants: String?): List<PermissionsEnum> {
        // A null or empty string yields an empty list instead of being handed to Gson.
        return if (jsonGrants.isNullOrEmpty()) {
            return emptyList()
        } else {
            Gson().fromJson(jsonGrants, type)
        }
    }
}
