/*
 * Parses a JSON object string into a string-to-string map with Gson, using a TypeToken to keep the
 * generic type.
 */
package ru.pelraro.smoothie.domain.web.analytics

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

class WebAnalyticsParser(private val gson: Gson = Gson()) {

    fun parse(paramsJsonStr: String): MutableMap<String, String> {
        return gson.fromJson(paramsJsonStr, object : TypeToken<Map<String, String>>() {}.type)
    }
}
