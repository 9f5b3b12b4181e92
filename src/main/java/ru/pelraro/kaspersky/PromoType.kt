package ru.pelraro.kaspersky

/**
 * Where the Kaspersky promo is shown, and whether it offers "later".
 */
enum class PromoType {
    /** No promo is shown. */
    NONE,
    BACKDROP,
    BACKDROP_WITH_LATER,
    IN_ACCOUNT_DRAWER,
    IN_ACCOUNT_DRAWER_WITH_LATER;

    /** The lower-case name, as the view model's data and analytics value. */
    val nameLowercase: String
        get() = name.lowercase()
}
