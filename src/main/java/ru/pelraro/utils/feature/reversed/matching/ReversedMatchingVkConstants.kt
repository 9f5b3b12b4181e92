/*
 * Keys and marker values shared by the launch-origin checks.
 */
package ru.pelraro.utils.feature.reversed.matching

object ReversedMatchingVkConstants {
    const val KEY_IS_FROM_VK_APP = "is_from_vk_app"
    const val VK_LINK_BIND_DATA = "vk/bind"
}
