/*
 * Writes an ApiError as a JSON object with two fields, error_type and error_data, which
 * ErrorDataSerializer then lifts to the top level.
 */
package com.vk.superapp.base.js.bridge

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import java.lang.reflect.Type

internal object VkApiErrorSerializer : JsonSerializer<Responses.ApiError> {

    private val gson: Gson = GsonBuilder().create()

    override fun serialize(src: Responses.ApiError, typeOfSrc: Type?, context: JsonSerializationContext?): JsonElement {
        val jsoObject = JsonObject()
        jsoObject.addProperty("error_type", src.errorType)
        // errorData must render as a JSON object; a null value becomes JsonNull, on which
        // asJsonObject throws.
        jsoObject.add("error_data", gson.toJsonTree(src.errorData).asJsonObject)
        return jsoObject
    }

}
