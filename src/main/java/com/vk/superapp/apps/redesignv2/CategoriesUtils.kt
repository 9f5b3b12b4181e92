/*
 * Maps catalog section id strings to outline icon drawable resources, and gives a generic services
 * icon for any id the table lacks.
 */
package com.vk.superapp.apps.redesignv2

import com.vk.core.icons.sak.generated.R

internal object CategoriesUtils {

    /**
     * Keys are matched exactly and case-sensitively, so ids such as "Taxi" or " taxi" find no
     * entry here.
     */
    private val sectionIcons = mapOf(
        "entertainment" to R.drawable.vk_icon_smile_outline_28,
        "communication" to R.drawable.vk_icon_messages_outline_28,
        "taxi" to R.drawable.vk_icon_car_outline_28,
        "tools" to R.drawable.vk_icon_drill_outline_28,
        "shopping" to R.drawable.vk_icon_market_outline_28,
        "events" to R.drawable.vk_icon_calendar_outline_28,
        "education" to R.drawable.vk_icon_education_outline_28,
        "payments" to R.drawable.vk_icon_payment_card_outline_28,
        "finance" to R.drawable.vk_icon_wallet_outline_28,
        "food" to R.drawable.vk_icon_apple_outline_28,
        "health" to R.drawable.vk_icon_lotus_outline_28,
        "travel" to R.drawable.vk_icon_plane_outline_28,
        "news" to R.drawable.vk_icon_newsfeed_outline_28,
        "job" to R.drawable.vk_icon_work_outline_28,
        "realty" to R.drawable.vk_icon_home_outline_28,
        "business" to R.drawable.vk_icon_storefront_outline_28,
        "lifestyle" to R.drawable.vk_icon_masks_outline_28,
        "cars" to R.drawable.vk_icon_wheel_outline_28,
        "vk_health" to R.drawable.vk_icon_heart_circle_outline_28,
        "partners" to R.drawable.vk_icon_sparkle_outline_28
    )

    /**
     * Never fails on an unknown id: for example "games" misses the map, the lookup yields null,
     * and the services icon id is returned instead.
     */
    fun getIconIdForSectionId(sectionId: String): Int = sectionIcons[sectionId]
        ?: R.drawable.vk_icon_services_outline_28
}
