// Stand-in for the maker's VK API SDK: the form-encoded argument string of an API call.
package com.vk.api.sdk.internal

import java.net.URLEncoder

object QueryStringGenerator {
    /** [args], then v=[version], then access_token (when given) or api_id (when [appId] is set). */
    fun buildNotSignedQueryString(args: Map<String, String>, version: String, accessToken: String?, appId: Int): String {
        val all = LinkedHashMap(args)
        all["v"] = version
        if (!accessToken.isNullOrEmpty()) all["access_token"] = accessToken
        else if (appId != 0) all["api_id"] = appId.toString()
        return all.entries.joinToString("&") { (k, v) -> "$k=${URLEncoder.encode(v, "UTF-8")}" }
    }
}
