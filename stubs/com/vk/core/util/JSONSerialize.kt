// Stand-in for the maker's core utils (package absent from the project): objects that write
// themselves as JSON.
package com.vk.core.util

import org.json.JSONObject

interface JSONSerialize {
    fun toJSONObject(): JSONObject
}
