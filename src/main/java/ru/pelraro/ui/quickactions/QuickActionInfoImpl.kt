/*
 * Immutable QuickActionInfo holder whose label and analyticLabel default to null and
 * shouldCloseQuickAction to true, so providers pass only what differs.
 */
package ru.pelraro.ui.quickactions

import androidx.annotation.StringRes

class QuickActionInfoImpl(override val icon: Int,
                          override val colorInfo: QuickActionColor,
                          @StringRes override val label: Int? = null,
                          override val analyticLabel: String? = null,
                          override val shouldCloseQuickAction: Boolean = true) : QuickActionInfo
