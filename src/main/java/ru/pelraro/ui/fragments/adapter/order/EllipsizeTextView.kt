/*
 * A TextView capped at two lines that shortens its source text through SecondLineEllipsizer,
 * measuring strings with its own paint. Callers set textToEllipsize, which shows the raw text at
 * once. On a later layout, the text is replaced by the ellipsized form whenever the width differs
 * from the last one handled.
 */
package ru.pelraro.ui.fragments.adapter.order

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView
import ru.pelraro.utils.SecondLineEllipsizer

class EllipsizeTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0
) : TextView(context, attrs, defStyleAttr, defStyleRes), SecondLineEllipsizer.TextMeasurer {

    private val ellipsizer = SecondLineEllipsizer(0.5f, 0.2f, this)
    /**
     * Keeps the unshortened text so each width change ellipsizes from the original, not from an
     * already-shortened result.
     */
    var textToEllipsize: String = ""
        set(value) {
            text = value
            field = value
        }
    /**
     * Starts at 0, so the first layout with a nonzero width ellipsizes, while layouts at an
     * unchanged width leave the text alone.
     */
    private var lastWidth = 0

    init {
        maxLines = 2
    }

    override fun measureWidth(text: String): Float = paint.measureText(text)

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        val currentWidth = right - left
        if (lastWidth != currentWidth) {
            val ellipsizedText = ellipsizer.ellipsize(currentWidth, textToEllipsize)
            text = ellipsizedText
            lastWidth = currentWidth
        }
    }

    companion object
}
