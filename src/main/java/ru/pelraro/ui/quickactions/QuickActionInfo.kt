/*
 * Describes how one quick action is shown: icon, label, colors, analytics tag and whether it
 * closes.
 */
package ru.pelraro.ui.quickactions

import androidx.annotation.StringRes

interface QuickActionInfo {
    val shouldCloseQuickAction: Boolean
    val icon: Int
    @get:StringRes
    val label: Int?
    val colorInfo: QuickActionColor
    val analyticLabel: String?
}
