/*
 * Reads a personal discount from a Gson object, taking each field only when it has the expected
 * JSON shape. Otherwise it uses a default: id 0, end time 0L, and no banner or user. The banner
 * goes through a new BannerMapper.
 */
package com.vk.superapp.api.contract.mappers.personal

import com.google.gson.JsonObject
import com.vk.dto.common.id.UserId
import com.vk.superapp.api.dto.app.WebImage
import com.vk.superapp.api.dto.app.WebImageSize
import com.vk.superapp.api.dto.personal.PersonalDiscount
import com.vk.superapp.api.dto.user.WebUserShortInfo

/**
 * Reads the user's personal discount of orders.getPersonalDiscount; no discount id: 0.
 */
class PersonalDiscountMapper {

    fun map(json: JsonObject): PersonalDiscount = PersonalDiscount(
        discountId = json.get("discount_id")?.takeIf { it.isJsonPrimitive }?.asInt ?: 0,
        banner = json.get("banner")?.takeIf { it.isJsonObject }?.asJsonObject?.let { BannerMapper().map(it) },
        endTime = json.get("end_time")?.takeIf { it.isJsonPrimitive }?.asLong ?: 0L,
        user = json.get("user")?.takeIf { it.isJsonObject }?.asJsonObject?.let(::mapUser),
    )

    /**
     * Missing names default to "", a missing id to 0, is_closed to false and can_access_closed to
     * true.
     */
    private fun mapUser(user: JsonObject): WebUserShortInfo {
        // This helper follows the same rule as BannerMapper's string(): missing, non-primitive or
        // empty values give null.
        fun str(name: String): String? = user.get(name)?.takeIf { it.isJsonPrimitive }?.asString?.ifEmpty { null }
        // Each present photo_N becomes an N×N size and absent ones are skipped. For example, if
        // only photo_100 is set, the image has one 100×100 size.
        val photo = WebImage(
            listOf(50, 100, 200).mapNotNull { size -> str("photo_$size")?.let { WebImageSize(it, size, size) } }
        )
        // isFemale is true only when sex reads as the string "1". The city is the title inside the
        // "city" object.
        return WebUserShortInfo(
            id = UserId(user.get("id")?.asLong ?: 0L),
            firstName = str("first_name").orEmpty(),
            lastName = str("last_name").orEmpty(),
            isFemale = str("sex") == "1",
            isClosed = user.get("is_closed")?.takeIf { it.isJsonPrimitive }?.asBoolean ?: false,
            canAccessClosed = user.get("can_access_closed")?.takeIf { it.isJsonPrimitive }?.asBoolean ?: true,
            photo = photo,
            city = user.get("city")?.takeIf { it.isJsonObject }?.asJsonObject?.get("title")?.asString,
        )
    }
}
