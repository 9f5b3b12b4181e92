/*
 * Appearance of the send-to-myself row: its icon and title color each choose DEFAULT or ACCENT,
 * and its title has text, weight and font family.
 */
package ru.pelraro.ui.fragments.mailbox.newactions

data class EmailToMyselfStyle(
    val iconStyle: Style,
    val title: String,
    val titleTypeface: Typeface,
    val titleFontFamily: String,
    val titleTextColor: Style
) {
    enum class Style {
        DEFAULT,
        ACCENT
    }

    enum class Typeface {
        DEFAULT,
        BOLD
    }
}
