/*
 * Pairs an interstitial timeout with one of three placement locations.
 */
package ru.pelraro.ads.model.entity

data class InterstitialEntity(
        val timeout: Long,
        val type: Location) {

    enum class Location {
        READ,
        SPLASH,
        SEND
    }
}
