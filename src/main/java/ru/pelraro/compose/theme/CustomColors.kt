/*
 * Holds one theme's full colour palette as 28 constructor slots, plus read-only role names that
 * screens use in place of the slots. Each role getter returns one slot and has no storage of its
 * own, so changing a slot changes every role mapped to it. The explicit equals, hashCode and
 * toString cover the constructor slots only. Two palettes built from the same colours therefore
 * compare equal. Any new constructor slot must be added to all three methods, or palettes that
 * differ only in that slot will count as equal.
 */
package ru.pelraro.compose.theme

import androidx.compose.runtime.Immutable
import androidx.compose.ui.graphics.Color

@Immutable
class CustomColors(
    val contrastPrimary: Color,
    val textPrimary: Color,
    val textSecondary: Color,
    val textContrast: Color,

    val btnTextColor: Color,
    val secondaryBtnTextColor: Color,

    val iconPrimary: Color,
    val iconSecondary: Color,
    val iconSecondaryAlpha: Color,

    val bgColor: Color,
    val bgTertiaryAlpha: Color,
    val backgroundAccent: Color,
    val backgroundTertiary: Color,
    val backgroundSecondary: Color,
    val backgroundModal: Color,
    val colorButtonBackgroundContrastAlpha: Color,
    val bgLightSecondaryButton: Color,
    val headerStrokeSecondary: Color,
    val headerBackgroundAccent: Color,

    val headerThemedBackgroundAccent: Color,
    val headerThemedBackgroundSecondary: Color,
    val headerThemedSeparatorMedium: Color,
    val iconAccent: Color,
    val backgroundContent: Color,
    val backgroundAccentDisabled: Color,
    val colorTextAccent: Color,
    val backgroundSecondaryAlpha: Color,
    val overlaySecondaryAlpha: Color,
) {

    // Role names the screens use, each one of the palette slots above (derived, so they stay out
    // of equals/hashCode/toString).
    val iconTint: Color get() = iconPrimary
    /**
     * surface and background both read bgColor, so they can never differ unless one of them is
     * remapped to another slot.
     */
    val surface: Color get() = bgColor
    val background: Color get() = bgColor
    /**
     * accent reads the text accent slot, colorTextAccent, and not backgroundAccent.
     */
    val accent: Color get() = colorTextAccent
    val disclaimerBackground: Color get() = backgroundSecondary
    val disclaimerTint: Color get() = iconSecondary

    /** Text drawn over story media. */
    val textOnMedia: Color get() = textContrast
    /**
     * buttonBackground and storyBorderNew share backgroundAccent, so recolouring that slot changes
     * both buttons and unviewed story rings.
     */
    val buttonBackground: Color get() = backgroundAccent
    val buttonContent: Color get() = btnTextColor
    /** Round buttons over story media. */
    val iconButtonBackground: Color get() = overlaySecondaryAlpha
    /** The not yet passed part of a story progress bar. */
    val progressTrack: Color get() = headerThemedSeparatorMedium
    /**
     * The four story border roles come in two pairs: the plain pair reads backgroundAccent and
     * headerStrokeSecondary, and the Custom pair reads the headerThemed slots.
     */
    val storyBorderNew: Color get() = backgroundAccent
    val storyBorderViewed: Color get() = headerStrokeSecondary
    val storyBorderNewCustom: Color get() = headerThemedBackgroundAccent
    /**
     * storyBorderViewedCustom reads the same slot as progressTrack, so viewed rings and unfilled
     * progress bars always match.
     */
    val storyBorderViewedCustom: Color get() = headerThemedSeparatorMedium


    /**
     * The identity check returns early for the same instance. Since the class is final, `is`
     * accepts only another CustomColors. After that, the first slot that differs decides false.
     * Color compares its packed value, so the same channels in a different colour space count as
     * different.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is CustomColors) return false

        if (contrastPrimary != other.contrastPrimary) return false
        if (textPrimary != other.textPrimary) return false
        if (textSecondary != other.textSecondary) return false
        if (textContrast != other.textContrast) return false
        if (btnTextColor != other.btnTextColor) return false
        if (secondaryBtnTextColor != other.secondaryBtnTextColor) return false
        if (iconPrimary != other.iconPrimary) return false
        if (iconSecondary != other.iconSecondary) return false
        if (iconSecondaryAlpha != other.iconSecondaryAlpha) return false
        if (bgColor != other.bgColor) return false
        if (bgTertiaryAlpha != other.bgTertiaryAlpha) return false
        if (backgroundAccent != other.backgroundAccent) return false
        if (backgroundTertiary != other.backgroundTertiary) return false
        if (backgroundSecondary != other.backgroundSecondary) return false
        if (backgroundModal != other.backgroundModal) return false
        if (colorButtonBackgroundContrastAlpha != other.colorButtonBackgroundContrastAlpha) return false
        if (bgLightSecondaryButton != other.bgLightSecondaryButton) return false
        if (headerStrokeSecondary != other.headerStrokeSecondary) return false
        if (headerBackgroundAccent != other.headerBackgroundAccent) return false
        if (headerThemedBackgroundAccent != other.headerThemedBackgroundAccent) return false
        if (headerThemedBackgroundSecondary != other.headerThemedBackgroundSecondary) return false
        if (headerThemedSeparatorMedium != other.headerThemedSeparatorMedium) return false
        if (iconAccent != other.iconAccent) return false
        if (backgroundContent != other.backgroundContent) return false
        if (backgroundAccentDisabled != other.backgroundAccentDisabled) return false
        if (colorTextAccent != other.colorTextAccent) return false
        if (backgroundSecondaryAlpha != other.backgroundSecondaryAlpha) return false
        if (overlaySecondaryAlpha != other.overlaySecondaryAlpha) return false

        return true
    }

    /**
     * Folds the 28 slot hashes in the same order as equals, so equal palettes get equal hashes.
     * For example, if the first two hashes were 1 and 2, the running value would be 31 * 1 + 2 =
     * 33. Int overflow wraps silently, which is fine for a hash.
     */
    override fun hashCode(): Int {
        var result = contrastPrimary.hashCode()
        result = 31 * result + textPrimary.hashCode()
        result = 31 * result + textSecondary.hashCode()
        result = 31 * result + textContrast.hashCode()
        result = 31 * result + btnTextColor.hashCode()
        result = 31 * result + secondaryBtnTextColor.hashCode()
        result = 31 * result + iconPrimary.hashCode()
        result = 31 * result + iconSecondary.hashCode()
        result = 31 * result + iconSecondaryAlpha.hashCode()
        result = 31 * result + bgColor.hashCode()
        result = 31 * result + bgTertiaryAlpha.hashCode()
        result = 31 * result + backgroundAccent.hashCode()
        result = 31 * result + backgroundTertiary.hashCode()
        result = 31 * result + backgroundSecondary.hashCode()
        result = 31 * result + backgroundModal.hashCode()
        result = 31 * result + colorButtonBackgroundContrastAlpha.hashCode()
        result = 31 * result + bgLightSecondaryButton.hashCode()
        result = 31 * result + headerStrokeSecondary.hashCode()
        result = 31 * result + headerBackgroundAccent.hashCode()
        result = 31 * result + headerThemedBackgroundAccent.hashCode()
        result = 31 * result + headerThemedBackgroundSecondary.hashCode()
        result = 31 * result + headerThemedSeparatorMedium.hashCode()
        result = 31 * result + iconAccent.hashCode()
        result = 31 * result + backgroundContent.hashCode()
        result = 31 * result + backgroundAccentDisabled.hashCode()
        result = 31 * result + colorTextAccent.hashCode()
        result = 31 * result + backgroundSecondaryAlpha.hashCode()
        result = 31 * result + overlaySecondaryAlpha.hashCode()

        return result
    }

    /**
     * Prints only the constructor slots in declaration order, each through Color's own toString,
     * and leaves out the role getters.
     */
    override fun toString(): String {
        return "CustomColors(" +
                "contrastPrimary=$contrastPrimary, " +
                "textPrimary=$textPrimary, " +
                "textSecondary=$textSecondary, " +
                "textContrast=$textContrast, " +
                "btnTextColor=$btnTextColor, " +
                "secondaryBtnTextColor=$secondaryBtnTextColor, " +
                "iconPrimary=$iconPrimary, " +
                "iconSecondary=$iconSecondary, " +
                "iconSecondaryAlpha=$iconSecondaryAlpha, " +
                "bgColor=$bgColor, " +
                "bgTertiaryAlpha=$bgTertiaryAlpha, " +
                "backgroundAccent=$backgroundAccent, " +
                "backgroundTertiary=$backgroundTertiary, " +
                "backgroundSecondary=$backgroundSecondary, " +
                "backgroundModal=$backgroundModal, " +
                "colorButtonBackgroundContrastAlpha=$colorButtonBackgroundContrastAlpha, " +
                "bgLightSecondaryButton=$bgLightSecondaryButton, " +
                "headerStrokeSecondary=$headerStrokeSecondary, " +
                "headerBackgroundAccent=$headerBackgroundAccent, " +
                "headerThemedBackgroundAccent=$headerThemedBackgroundAccent, " +
                "headerThemedBackgroundSecondary=$headerThemedBackgroundSecondary, " +
                "headerThemedSeparatorMedium=$headerThemedSeparatorMedium, " +
                "iconAccent=$iconAccent, " +
                "backgroundContent=$backgroundContent, " +
                "backgroundAccentDisabled=$backgroundAccentDisabled, " +
                "colorTextAccent=$colorTextAccent, " +
                "backgroundSecondaryAlpha=$backgroundSecondaryAlpha, " +
                "overlaySecondaryAlpha=$overlaySecondaryAlpha" +
                ")"
    }
}
