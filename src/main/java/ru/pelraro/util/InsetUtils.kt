/*
 * Gives Java callers a static InsetUtils.applyInsets that spreads every Insets argument into
 * View.handleInsets.
 */
package ru.pelraro.util

import android.view.View
import ru.pelraro.ui.utils.Insets
import ru.pelraro.ui.utils.handleInsets

object InsetUtils {
    @JvmStatic
    fun applyInsets(view: View, vararg insets: Insets) {
        view.handleInsets(*insets)
    }
}
