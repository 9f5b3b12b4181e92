package com.vk.superapp.api.dto.app.catalog

import com.vk.superapp.api.dto.menu.BadgeInfo
import org.json.JSONArray
import org.json.JSONObject

/** The "badge" object of a catalog item: its text, counter, "new" mark and dot; null when it shows nothing. */
internal fun JSONObject.optBadgeInfo(): BadgeInfo? = optJSONObject("badge")?.let {
    BadgeInfo(
        promo = it.optString("text").ifEmpty { null },
        counter = it.optInt("counter"),
        isNew = it.optBoolean("is_new"),
        hasDot = it.optBoolean("has_dot"),
    )
}?.takeIf { !it.isEmpty }

/** A colour pair (light, dark theme) given as "#RRGGBB" strings; null without the field. */
internal fun JSONObject.optColors(name: String): List<Int>? = optJSONArray(name)?.let { array ->
    (0 until array.length()).mapNotNull { i ->
        runCatching { android.graphics.Color.parseColor(array.optString(i)) }.getOrNull()
    }
}

/** The objects of the array [name]; empty without it. */
internal fun JSONObject.optObjects(name: String): List<JSONObject> {
    val array: JSONArray = optJSONArray(name) ?: return emptyList()
    return (0 until array.length()).mapNotNull { array.optJSONObject(it) }
}
