package ru.pelraro.logic.plates.taxi

/**
 * Whether an app can be opened on this device, or only found in the store, or neither.
 */
enum class AppAccessibility {
    APP_INSTALLED,
    GO_TO_MARKET,
    NO_PLAY_MARKET,
}
