/*
 * Pairs an in-message banner filter with one of three placement locations.
 */
package ru.pelraro.ads.model.entity

data class InMessageBannerEntity(
        val filter: InMessageBannerFilterEntity,
        val type: Location) {

    enum class Location {
        DFP,
        MSG_TOP,
        MSG_BOT
    }
}
