package com.vk.stat.scheme

import com.google.gson.JsonElement
import com.google.gson.JsonObject

/*
 * Readers of the persisted event fields: the opt* forms give null for a missing or JSON-null
 * member, the get* forms require the member.
 */

private fun JsonObject.member(name: String): JsonElement? = get(name)?.takeUnless { it.isJsonNull }

internal fun JsonObject.optString(name: String): String? = member(name)?.asString

internal fun JsonObject.optInt(name: String): Int? = member(name)?.asInt

internal fun JsonObject.optLong(name: String): Long? = member(name)?.asLong

internal fun JsonObject.optBoolean(name: String): Boolean? = member(name)?.asBoolean

internal fun JsonObject.getString(name: String): String =
    member(name)?.asString ?: throw IllegalStateException("no field $name")

internal fun JsonObject.getInt(name: String): Int =
    member(name)?.asInt ?: throw IllegalStateException("no field $name")
