/*
 * Turns a Responses.ClientError into the bridge's JSON error: a top-level error_type, an optional
 * request_id, and an error_data object. error_data holds the description plus the flat fields of
 * the reason that matches the error data's type.
 */
package com.vk.superapp.base.js.bridge

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import java.lang.reflect.Type

object VkClientErrorSerializer : JsonSerializer<Responses.ClientError> {
    private val gson: Gson = GsonBuilder().create()

    override fun serialize(
        src: Responses.ClientError,
        typeOfSrc: Type?,
        context: JsonSerializationContext?,
    ): JsonElement {
        val result = JsonObject()
        result.addProperty("error_type", src.errorType)

        // A null or blank request id leaves request_id out entirely rather than sending an empty
        // value.
        if (!src.requestId.isNullOrBlank()) result.addProperty("request_id", src.requestId)

        val errorData = src.errorData
        val errorDataObject = JsonObject().apply {
            if (!errorData.errorDescription.isNullOrBlank()) {
                addProperty("error_description", errorData.errorDescription)
            }
        }

        // Fields of the type-specific reason are copied flat into error_data
        val asJsonObject = gson.toJsonTree(errorData).asJsonObject
        // A plain Gson turns the error data into a tree, then picks the property whose key is the
        // type's enum name in lower case.
        val errorDataByType: JsonElement = asJsonObject.get(errorData.type.name.lowercase())
        val reasonJson = (errorDataByType as? JsonObject)?.asJsonObject
        if (reasonJson != null) {
            // JsonObject.add replaces existing keys, so a reason field named error_description
            // overrides the description set above.
            for ((key, value) in reasonJson.entrySet()) {
                errorDataObject.add(key, value)
            }
        }

        result.add("error_data", errorDataObject)
        return result
    }
}
