package ru.pelraro.data.cmd.server.parser

import org.json.JSONException
import org.json.JSONObject

/**
 * Turns one JSON object of a server answer into a value; a parser may give null for an object it
 * cannot use.
 */
abstract class JSONParser<T> {

    @Throws(JSONException::class)
    abstract fun parse(jsonObject: JSONObject): T?
}
