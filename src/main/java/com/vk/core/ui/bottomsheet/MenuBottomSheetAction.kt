package com.vk.core.ui.bottomsheet

import android.content.Context
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes

/**
 * One row of a [ModalBottomSheetMenu]: its id, icon (0: none) and name, plus how it is shown.
 *
 * @param contentId id the caller reads back to know what the row stands for
 */
data class MenuBottomSheetAction(
    val id: Int,
    @DrawableRes val iconResId: Int,
    @StringRes val nameResId: Int,
    val contentId: Int = id,
    val isHighlighted: Boolean = false,
    val shouldHideActionIcon: Boolean = false,
    val isShowOnboarding: Boolean = false,
) {
    fun getName(context: Context): String = context.getString(nameResId)
}
