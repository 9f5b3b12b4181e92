/*
 * Renders an error event's data through a private Gson that knows the nested client and API error
 * serializers, then post-edits the resulting tree. A field named type is dropped only when a
 * nested error object was present and merged.
 */
package com.vk.superapp.base.js.bridge

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import java.lang.reflect.Type

/**
 * Parse client_error and api_error nested fields to flat structure
 */
internal object ErrorDataSerializer : JsonSerializer<BaseEvent.Error.Data> {

    /**
     * This instance holds only the two nested-error adapters, so rendering src through it never
     * calls this serializer again.
     */
    private val gson: Gson = GsonBuilder()
        .registerTypeAdapter(Responses.ClientError::class.java, VkClientErrorSerializer)
        .registerTypeAdapter(Responses.ApiError::class.java, VkApiErrorSerializer)
        .create()

    override fun serialize(
        src: BaseEvent.Error.Data,
        typeOfSrc: Type?,
        context: JsonSerializationContext?
    ): JsonElement {
        val jsoObject: JsonObject = gson.toJsonTree(src).asJsonObject

        if (jsoObject.has("client_error")) {
            for (entries in jsoObject.get("client_error").asJsonObject.entrySet()) {
                // JsonObject.add replaces an existing key, so a nested field such as type
                // overwrites the same-named outer one before both are removed below.
                jsoObject.add(entries.key, entries.value)
            }
            jsoObject.remove("client_error")
            jsoObject.remove("type")
        }
        // Example: {"type":…,"api_error":{"error_type":…,"error_data":{…}}} becomes
        // {"error_type":…,"error_data":{…}}.
        if (jsoObject.has("api_error")) {
            for (entries in jsoObject.get("api_error").asJsonObject.entrySet()) {
                jsoObject.add(entries.key, entries.value)
            }
            jsoObject.remove("api_error")
            jsoObject.remove("type")
        }

        return jsoObject
    }

}
