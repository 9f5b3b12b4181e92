/*
 * Holds a regular and a medium TextStyle for the Roboto family, with equality decided by the two
 * styles.
 */
package ru.pelraro.compose.theme

import androidx.compose.runtime.Immutable
import androidx.compose.ui.text.TextStyle

@Immutable
class CustomRobotoTypography(
    val regular: TextStyle,
    val medium: TextStyle,
) {
    /**
     * Both styles must be equal for the typographies to match, and TextStyle compares all of its
     * attributes.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is CustomRobotoTypography) return false

        if (regular != other.regular) return false
        if (medium != other.medium) return false

        return true
    }

    /**
     * Hashes regular first and then medium, so the two styles are not interchangeable in the
     * result.
     */
    override fun hashCode(): Int {
        var result = regular.hashCode()
        result = 31 * result + medium.hashCode()
        return result
    }

    override fun toString(): String {
        return "CustomRobotoTypography(" +
                "regular=$regular, " +
                "medium=$medium" +
                ")"
    }
}
