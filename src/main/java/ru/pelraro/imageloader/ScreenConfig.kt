package ru.pelraro.imageloader

/**
 * The screen an avatar is loaded for. On a phone in landscape only the small avatar fits; a tablet
 * shows the small one too.
 */
class ScreenConfig(
    val screenHeight: Int,
    val screenWidth: Int,
    val isLandscape: Boolean,
    val isTablet: Boolean
) {
    val isSmallAvatarForced: Boolean
        get() = isLandscape && !isTablet

    val isSmallAvatarPreferred: Boolean
        get() = isTablet
}
