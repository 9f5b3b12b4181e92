/*
 * Sets the div variable "description_lines" to the number of text lines that fit in a bound
 * TextView's measured height. The value is capped by an optional "max_description_lines" extension
 * parameter.
 */
package ru.pelraro.ads.ui.folder.div.extensions

import android.view.View
import android.widget.TextView
import com.yandex.div.core.view2.Div2View
import com.yandex.div2.DivBase
import ru.pelraro.util.log.Logger

class DescriptionLinesAmountExtension(private val logger: Logger) : AdDivExtension() {

    override fun matches(div: DivBase): Boolean {
        return div.extensions?.any { it.id == EXTENSION_ID } ?: false
    }

    override fun unbindView(divView: Div2View, view: View, div: DivBase) = Unit

    override fun bindView(divView: Div2View, view: View, div: DivBase) = Unit

    /**
     * Views that are not TextViews are left untouched.
     */
    override fun beforeBindView(divView: Div2View, view: View, div: DivBase) {
        (view as? TextView)?.let { textView ->
            val extension = div.extensions?.find { it.id == EXTENSION_ID }
            val json = extension?.params
            // With no parameter, the cap falls back to Int.MAX_VALUE below, so the count is
            // effectively uncapped.
            val maxLinesCount = json?.opt("max_description_lines") as Int?
            textView.post {
                // Posting lets layout finish first. An unmeasured view counts as one line. For
                // example, height 120 with line height 40 gives 3, and a cap of 2 lowers it to 2.
                val lines: Int = (if (textView.measuredHeight == 0) 1 else textView.measuredHeight / textView.lineHeight)
                    .coerceAtMost(maxLinesCount ?: Int.MAX_VALUE)
                logger.d("Set $lines description lines: measured height=${textView.measuredHeight} / line height=${textView.lineHeight}")
                divView.setVariable("description_lines", lines.toString())
            }
        }
    }

    companion object {
        private const val EXTENSION_ID = "description_lines_amount_extension"
    }
}
