package ru.pelraro.ui.utils

/**
 * The device's accessibility state sent with start-up and install analytics. boldTextMode is the
 * font weight adjustment, or -1 where the system does not report it.
 */
data class InclusiveSettings(
    val isAccessibilityEnabled: Boolean,
    val fontScale: Float,
    val boldTextMode: Int,
    val colorInversion: Boolean,
    val highContrast: Boolean,
    val colorCorrection: Boolean
)
