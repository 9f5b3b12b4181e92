/*
 * Holds colour resource ids for a quick action; the default icon tint, text and background colours
 * fall back to shared resources unless passed in.
 */
package ru.pelraro.search.metasearch.ui.quickactions

import ru.pelraro.search.metasearch.R

class QuickActionColor(
    val defaultIconTint: Int = R.color.superappsearch_quick_action_contrast_tint,
    val defaultTextColor: Int = R.color.contrast_primary,
    val defaultBackgroundColor: Int = R.color.superappsearch_quick_action_view_bg,
    private val rightBackgroundColor: Int? = null,
    private val rightIconTint: Int? = null,
    private val rightTextColor: Int? = null,
)
