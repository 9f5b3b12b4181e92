/*
 * Color resource IDs for a quick action: default tint and text color are always set, while
 * background and right-side colors stay null unless given.
 */
package ru.pelraro.ui.quickactions

import com.my.mail.R

class QuickActionColor(
        val defaultIconTint: Int = R.color.icon_tint,
        val defaultTextColor: Int = R.color.text_accent,
        val defaultBackgroundColor: Int? = null,
        val rightBackgroundColor: Int? = null,
        val rightIconTint: Int? = null,
        val rightTextColor: Int? = null
    )
