/*
 * Holds a theme's font size scale as seven TextUnit steps with value-based equals, hashCode and
 * toString. There are no role names, so callers pick a step directly.
 */
package ru.pelraro.compose.theme

import androidx.compose.runtime.Immutable
import androidx.compose.ui.unit.TextUnit

/**
 * The constructor takes any TextUnit, so a step named sp12 may hold an em value or a different
 * number.
 */
@Immutable
class CustomFontSizes(
    val sp8: TextUnit,
    val sp10: TextUnit,
    val sp12: TextUnit,
    val sp14: TextUnit,
    val sp16: TextUnit,
    val sp18: TextUnit,
    val sp20: TextUnit
) {

    /**
     * TextUnit equality compares both number and unit type, so 12.sp and 12.em count as different
     * sizes.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is CustomFontSizes) return false

        if (sp8 != other.sp8) return false
        if (sp10 != other.sp10) return false
        if (sp12 != other.sp12) return false
        if (sp14 != other.sp14) return false
        if (sp16 != other.sp16) return false
        if (sp18 != other.sp18) return false
        if (sp20 != other.sp20) return false

        return true
    }

    /**
     * Combines the seven hashes as 31 * running + next, in the same order as equals.
     */
    override fun hashCode(): Int {
        var result = sp8.hashCode()
        result = 31 * result + sp10.hashCode()
        result = 31 * result + sp12.hashCode()
        result = 31 * result + sp14.hashCode()
        result = 31 * result + sp16.hashCode()
        result = 31 * result + sp18.hashCode()
        result = 31 * result + sp20.hashCode()

        return result
    }

    /**
     * Prints the steps in declaration order.
     */
    override fun toString(): String {
        return "CustomFontSizes(" +
                "sp8=$sp8, " +
                "sp10=$sp10, " +
                "sp12=$sp12, " +
                "sp14=$sp14, " +
                "sp16=$sp16, " +
                "sp18=$sp18, " +
                "sp20=$sp20" +
                ")"
    }
}
