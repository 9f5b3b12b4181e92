/*
 * Immutable value describing one action entry: resource ids for title, icon and view, its type and
 * highlight flag, plus optional styling defaulting to null.
 */
package ru.pelraro.ui.fragments.mailbox.newactions.model

import androidx.annotation.AttrRes
import androidx.annotation.DrawableRes
import androidx.annotation.IdRes
import androidx.annotation.StringRes

data class Action(
    @StringRes val titleResId: Int,
    @DrawableRes val drawableResId: Int,
    @IdRes val viewId: Int,
    val type: ActionType,
    val isHighlighted: Boolean,
    @DrawableRes val backgroundRes: Int? = null,
    @AttrRes val highlightedTextColorAttr: Int? = null
)
