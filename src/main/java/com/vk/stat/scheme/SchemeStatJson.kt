/*
 * Serializes stats events to and from JSON through one shared Gson, and merges separately
 * serialized events into one flat JSON array.
 */
package com.vk.stat.scheme

import android.util.Log

import com.google.gson.JsonArray
import com.google.gson.JsonParser

import java.util.ArrayList

/**
 * Утилита для сериализации/десериализации событий в джейсон
 */
object SchemeStatJson {
    private val gson = GsonCreator.create()

    fun <T> fromJson(json: String?, classOfT: Class<T>): T? {
        return gson.fromJson<T>(json, classOfT)
    }

    fun <T> toJson(value: T): String {
        return gson.toJson(value)
    }

    fun toJsonArray(jsonEvents: ArrayList<String>): String {
        // Собираем JsonArray и отдаём его целиком.
        val jsonArray = JsonArray()
        for (jsonEvent in jsonEvents) {
            val el = JsonParser.parseString(jsonEvent)
            if (el.isJsonObject) {
                jsonArray.add(el.asJsonObject)
            } else if (el.isJsonArray) {
                // Array input is flattened, so "[{},{}]" adds two elements rather than one nested
                // array.
                jsonArray.addAll(el.asJsonArray)
            } else {
                // Primitives and JSON null are logged and skipped; malformed text throws from
                // parseString instead.
                Log.w("Stat", "Can't parse event:$jsonEvent", IllegalArgumentException("Can't parse event"))
            }
        }
        return gson.toJson(jsonArray)
    }
}
