/*
 * Builds a JSONObject that, from construction, already holds its type string under "type".
 */
package com.vk.superapp.multiaccount.api

import org.json.JSONObject

public class JSONObjectWithType(public val type: String) : JSONObject() {
    init {
        put(PARAM_TYPE, type)
    }

    public companion object {
        public const val PARAM_TYPE: String = "type"
    }
}
