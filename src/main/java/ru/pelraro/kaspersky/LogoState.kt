/*
 * Whether the logo shows, and whether it shows alongside an ad container.
 */
package ru.pelraro.kaspersky

data class LogoState(
    val shouldShow: Boolean,
    val showWithAdContainer: Boolean,
)
