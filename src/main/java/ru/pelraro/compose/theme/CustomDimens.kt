/*
 * Holds a theme's spacing scale as twelve Dp steps and maps role names such as padding onto them
 * through read-only getters. A step's name does not force its size: the constructor accepts any Dp
 * for dimen8, and every role mapped to it follows. equals, hashCode and toString cover the twelve
 * steps only.
 */
package ru.pelraro.compose.theme

import androidx.compose.runtime.Immutable
import androidx.compose.ui.unit.Dp

@Immutable
class CustomDimens(
    val dimen2: Dp,
    val dimen4: Dp,
    val dimen6: Dp,
    val dimen8: Dp,
    val dimen12: Dp,
    val dimen16: Dp,
    val dimen20: Dp,
    val dimen24: Dp,
    val dimen32: Dp,
    val dimen48: Dp,
    val dimen56: Dp,
    val dimen64: Dp
) {

    // Spacing role names the screens use, each one of the steps above.
    val spacingInner: Dp get() = dimen8
    /**
     * spacingInner and spacingSmall both read dimen8, and spacingMedium and padding both read
     * dimen16, so each pair stays equal.
     */
    val spacingSmall: Dp get() = dimen8
    val spacingVertical: Dp get() = dimen12
    val spacingMedium: Dp get() = dimen16
    val padding: Dp get() = dimen16
    val spacingContentBottom: Dp get() = dimen24


    /**
     * Compares the steps in declaration order and returns false at the first Dp that differs.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is CustomDimens) return false

        if (dimen2 != other.dimen2) return false
        if (dimen4 != other.dimen4) return false
        if (dimen6 != other.dimen6) return false
        if (dimen8 != other.dimen8) return false
        if (dimen12 != other.dimen12) return false
        if (dimen16 != other.dimen16) return false
        if (dimen20 != other.dimen20) return false
        if (dimen24 != other.dimen24) return false
        if (dimen32 != other.dimen32) return false
        if (dimen48 != other.dimen48) return false
        if (dimen56 != other.dimen56) return false
        if (dimen64 != other.dimen64) return false

        return true
    }

    /**
     * Combines the step hashes with the multiplier 31 in the same order as equals, so equal scales
     * hash alike.
     */
    override fun hashCode(): Int {
        var result = dimen2.hashCode()
        result = 31 * result + dimen4.hashCode()
        result = 31 * result + dimen6.hashCode()
        result = 31 * result + dimen8.hashCode()
        result = 31 * result + dimen12.hashCode()
        result = 31 * result + dimen16.hashCode()
        result = 31 * result + dimen20.hashCode()
        result = 31 * result + dimen24.hashCode()
        result = 31 * result + dimen32.hashCode()
        result = 31 * result + dimen48.hashCode()
        result = 31 * result + dimen56.hashCode()
        result = 31 * result + dimen64.hashCode()

        return result
    }

    /**
     * Lists the steps by name with Dp's own text form, with no roles.
     */
    override fun toString(): String {
        return "CustomDimens(" +
                "dimen2=$dimen2, " +
                "dimen4=$dimen4, " +
                "dimen6=$dimen6, " +
                "dimen8=$dimen8, " +
                "dimen12=$dimen12, " +
                "dimen16=$dimen16, " +
                "dimen20=$dimen20, " +
                "dimen24=$dimen24, " +
                "dimen32=$dimen32, " +
                "dimen48=$dimen48, " +
                "dimen56=$dimen56, " +
                "dimen64=$dimen64" +
                ")"
    }
}
