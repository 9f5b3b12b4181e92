/*
 * Holds a theme's main text styles: three weights plus baseStyle. body and body2 are role getters
 * that both return regular. equals, hashCode and toString cover the four constructor styles and
 * ignore the role getters.
 */
package ru.pelraro.compose.theme

import androidx.compose.runtime.Immutable
import androidx.compose.ui.text.TextStyle

@Immutable
class CustomTypography(
    val regular: TextStyle,
    val medium: TextStyle,
    val bold: TextStyle,
    val baseStyle: TextStyle,
) {

    /** Body text styles. */
    val body: TextStyle get() = regular
    /**
     * body2 is the same style as body; give it its own value by mapping it to another slot or
     * adding one.
     */
    val body2: TextStyle get() = regular

    /**
     * baseStyle takes part in equality even though no role reads it, so two typographies that
     * differ only there are unequal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is CustomTypography) return false

        if (regular != other.regular) return false
        if (medium != other.medium) return false
        if (bold != other.bold) return false
        if (baseStyle != other.baseStyle) return false

        return true
    }

    /**
     * Hashes the styles in declaration order, matching equals.
     */
    override fun hashCode(): Int {
        var result = regular.hashCode()
        result = 31 * result + medium.hashCode()
        result = 31 * result + bold.hashCode()
        result = 31 * result + baseStyle.hashCode()
        return result
    }

    override fun toString(): String {
        return "CustomTypography(regular=$regular, medium=$medium, bold=$bold, baseStyle=$baseStyle)"
    }
}
