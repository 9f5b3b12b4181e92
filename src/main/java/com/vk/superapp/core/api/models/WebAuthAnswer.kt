package com.vk.superapp.core.api.models

import org.json.JSONObject

/**
 * The answer of the OAuth host: every top-level member as text ([allParams]) and the whole JSON.
 */
class WebAuthAnswer(val json: JSONObject) {

    val allParams: Map<String, String> = buildMap {
        json.keys().forEach { key -> json.opt(key)?.takeIf { it != JSONObject.NULL }?.let { put(key, it.toString()) } }
    }

    /** The "error" member of a refused call, or null. */
    val error: String? get() = json.optString("error").takeIf { it.isNotEmpty() }
}
