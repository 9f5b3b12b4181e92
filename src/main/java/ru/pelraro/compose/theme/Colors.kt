/*
 * Defines three fixed CustomColors palettes: one with every slot unspecified and two with literal
 * ARGB values for light and dark themes. All three pass their 28 colors positionally, so each list
 * must keep the exact order of the CustomColors constructor parameters. Inserting or moving one
 * entry shifts every later color into the wrong slot.
 */
package ru.pelraro.compose.theme

import androidx.compose.ui.graphics.Color

/**
 * Every slot is Color.Unspecified, the Compose sentinel for no color set, so this palette carries
 * no real colors of its own.
 */
internal val unspecifiedCustomColors = CustomColors(
    Color.Unspecified,
    Color.Unspecified,
    Color.Unspecified,
    Color.Unspecified,
    Color.Unspecified,
    Color.Unspecified,
    Color.Unspecified,
    Color.Unspecified,
    Color.Unspecified,
    Color.Unspecified,
    Color.Unspecified,
    Color.Unspecified,
    Color.Unspecified,
    Color.Unspecified,
    Color.Unspecified,
    Color.Unspecified,
    Color.Unspecified,
    Color.Unspecified,
    Color.Unspecified,
    Color.Unspecified,
    Color.Unspecified,
    Color.Unspecified,
    Color.Unspecified,
    Color.Unspecified,
    Color.Unspecified,
    Color.Unspecified,
    Color.Unspecified,
    Color.Unspecified,
)

/**
 * The blank lines only group entries visually; the light and dark lists use the same grouping so
 * matching slots can be compared line by line.
 */
val lightCustomColors = CustomColors(
    Color(0xFF005FF9),
    Color(0xFF1E1E1E),
    Color(0xFF858585),
    Color.White,

    Color(0xFFFFFFFF),
    Color(0xFF191919),
    Color(0xFF474747),
    Color(0xFFA5A7AD),

    Color(0x4D272B37),
    Color(0xFFFFFFFF),
    Color(0x0A272B37),
    Color(0xFF005FF9),

    Color(0xFFF6F7F8),
    Color(0xFFF0F1F3),
    Color(0xFFFFFFFF),
    Color(0xFCFFFFFF),

    Color(0xFFF3F3F5),
    Color(0xFFDADCE0),

    Color(0xFF005FF9),
    Color(0xFFFFFFFF),
    Color(0x80FFFFFF),
    Color(0x80FFFFFF),
    Color(0xFF005FF9),
    Color(0xFFFFFFFF),
    Color(0x7A005FF9),

    Color(0xFF055FF9),
    Color(0x0F00103D),
    Color(0x4D000000)
)

val darkCustomColors = CustomColors(
    Color(0xFF297BEF),
    Color(0xE5FFFFFF),
    Color(0x80FFFFFF),
    Color.White,

    Color(0xFFFFFFFF),
    Color(0xFF191919),
    Color(0xFFEAEAEA),
    Color(0xFFA5A7AD),

    Color(0x4D272B37),
    Color(0xFF191919),
    Color(0x14FFFFFF),
    Color(0xFF2576F8),

    Color(0xFF252525),
    Color(0xFF2B2B2B),
    Color(0xFF1F1F1F),
    Color(0x14FFFFFF),

    Color(0xFFF3F3F5),
    Color(0x80FFFFFF),

    Color(0xFF2576F8),
    Color(0xFFFFFFFF),
    Color(0x80FFFFFF),
    Color(0x80FFFFFF),
    Color(0xFF005FF9),
    Color(0x33000000),
    Color(0x7A005FF9),

    Color(0xFF4389F9),
    Color(0x33FFFFFF),
    Color(0x4D000000)
)
