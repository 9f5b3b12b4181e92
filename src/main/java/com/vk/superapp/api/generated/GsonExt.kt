/*
 * Gson helpers that read an API reply and return its top-level "response" value, or turn strings
 * into JSON primitives.
 */
package com.vk.superapp.api.generated

import com.google.gson.Gson
import com.google.gson.JsonPrimitive
import com.google.gson.reflect.TypeToken
import com.google.gson.stream.JsonReader
import java.lang.reflect.Type

/**
 * Serialising and then parsing each string yields one JSON string primitive per entry.
 */
fun Gson.mapToJsonPrimitive(strings: List<String>): List<JsonPrimitive> =
    strings.map { fromJson(toJson(it), JsonPrimitive::class.java) }

inline fun <reified T> Gson.parse(reader: JsonReader): T {
    val type = TypeToken.getParameterized(RootResponseDto::class.java, T::class.java).type
    return fromJson<RootResponseDto<T>>(reader, type).response
}

/**
 * Nests List<T> inside RootResponseDto so that Gson keeps both generic arguments when parsing.
 */
inline fun <reified T> Gson.parseList(reader: JsonReader): List<T> {
    val type: Type = TypeToken.getParameterized(List::class.java, T::class.java).type
    return fromJson<RootResponseDto<List<T>>>(reader, TypeToken.getParameterized(RootResponseDto::class.java, type).type).response
}
