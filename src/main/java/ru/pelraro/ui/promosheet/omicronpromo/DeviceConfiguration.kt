package ru.pelraro.ui.promosheet.omicronpromo

/**
 * The screen a promo card is laid out for; state is the id of the card state shown for it.
 */
enum class DeviceConfiguration(val state: Long) {
    PHONE_PORTRAIT(0),
    PHONE_HORIZONTAL(1),
    TABLET(2)
}
