/*
 * Sets how many lines a mail snippet TextView shows, then sets its text, choosing the count from
 * plate status, order status, compact size and colored tags.
 */
package ru.pelraro.ui.fragments.adapter.mailholders.viewtype

import android.widget.TextView
import ru.pelraro.ui.fragments.adapter.mailholders.viewtype.MailViewType.ExtraContainerStatus
import kotlin.math.max

internal class SnippetBinder(private val defaultMaxLine: Int) {

    private fun applyDefaultLines(snippetView: TextView) {
        applyLines(snippetView, defaultMaxLine, false)
    }

    /**
     * One line always switches to single-line mode; otherwise singleLine true fixes the height at
     * exactly maxLine lines via setLines, and false lets the view shrink from zero lines up to
     * maxLine.
     */
    private fun applyLines(snippetView: TextView, maxLine: Int, singleLine: Boolean) {
        if (maxLine == 1) {
            snippetView.setSingleLine(true)
        } else {
            snippetView.isSingleLine = false
            if (singleLine) {
                snippetView.setLines(maxLine)
            } else {
                snippetView.setMinLines(0)
                snippetView.maxLines = maxLine
            }
        }
    }

    private fun setTextIfChanged(textView: TextView, text: String) {
        if (textView.text != text) {
            textView.text = text
        }
    }

    fun bind(textView: TextView, text: String?, extraPlateStatus: ExtraContainerStatus, hasOrderStatus: Boolean,
             isSmallSize: Boolean, isColoredTagsShown: Boolean) {

        if (!isColoredTagsShown && !isSmallSize) {
            if (extraPlateStatus === ExtraContainerStatus.ORDINARY_PLATE) {
                applyDefaultLines(textView)
            } else {
                // Example with defaultMaxLine 3: a short-snippet plate with an order status gives
                // 3 - 1 - 1 = 1 line, and max keeps the count from dropping below 1.
                val requiredLines: Int = if (ExtraContainerStatus.PLATE_WITH_SHORT_SNIPPET === extraPlateStatus) defaultMaxLine - 1 else defaultMaxLine
                applyLines(textView, max(if (hasOrderStatus) requiredLines - 1 else requiredLines, 1), true)
            }
        } else {
            applyLines(textView, 1, true)
        }
        setTextIfChanged(textView, text ?: "")
    }
}
