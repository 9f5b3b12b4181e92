// Stand-in for the maker's VK API SDK: turns a JSON answer of the API into a result.
package com.vk.api.sdk

import org.json.JSONObject

fun interface VKApiJSONResponseParser<T> {
    fun parse(responseJson: JSONObject): T
}
