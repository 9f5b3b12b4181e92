/*
 * Builds a Banner from a Gson object, reading every text field through string(). That helper
 * treats a missing, non-primitive or empty value as null; title then falls back to "" and the
 * image url falls back to the widest "image" entry.
 */
package com.vk.superapp.api.contract.mappers.personal

import com.google.gson.JsonObject
import com.vk.superapp.api.dto.personal.Banner
import com.vk.superapp.api.dto.personal.BannerType

/**
 * Reads a personal-offer banner of the API (apps.getActionMenuBanner, orders.getPersonalDiscount).
 */
class BannerMapper {

    fun map(json: JsonObject): Banner = Banner(
        bannerType = BannerType.parse(json.string("type")),
        title = json.string("title").orEmpty(),
        subtitle = json.string("subtitle"),
        imageUrl = json.string("image_url") ?: json.widestImageUrl(),
        buttonText = json.string("button_text"),
        url = json.string("url"),
        rulesUrl = json.string("rules_url"),
    )

    /**
     * For example, "subtitle": "" and "subtitle": {} both give null.
     */
    private fun JsonObject.string(name: String): String? =
        get(name)?.takeIf { it.isJsonPrimitive }?.asString?.ifEmpty { null }

    /**
     * Entries of the array that are not objects are dropped, and a missing width counts as 0. For
     * widths 100 and 400 the url of the 400 entry wins.
     */
    private fun JsonObject.widestImageUrl(): String? =
        get("image")?.takeIf { it.isJsonArray }?.asJsonArray
            ?.mapNotNull { it.takeIf { e -> e.isJsonObject }?.asJsonObject }
            ?.maxByOrNull { it.get("width")?.asInt ?: 0 }
            ?.string("url")
}
