/*
 * Pairs a dialog fragment with its request code and an optional container view id.
 */
package ru.pelraro.ui.dialogs.spam

import androidx.annotation.IdRes
import androidx.fragment.app.DialogFragment

data class SpamDialog(
    val dialogFragment: DialogFragment,
    val requestCode: Int,
    @IdRes
    val containerViewId: Int = 0
)
