/*
 * A TextView that, once a line limit is set, replaces its own text during layout with the
 * Ellipsizer's shortened version. It keeps both the full and the shortened text, so a later layout
 * at the same width leaves the text alone, while a new width or newly set text shortens again.
 */
package ru.pelraro.ads.ui.folder.common

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView

/**
 * TextView, урезающий текст до заданного числа строк с добавлением многоточия.
 */
class EllipsizedTextView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0, defStyleRes: Int = 0
) : TextView(context, attrs, defStyleAttr, defStyleRes), Ellipsizer.TextMeasurer {

    private var lastWidth: Int = 0
    private var lastText: String = ""
    var ellipsizedText: String? = null
    private val ellipsizer = Ellipsizer(this)
    /**
     * -1 means no limit, and onLayout then leaves the text untouched.
     */
    private var maxLines: Int = -1

    override fun measureText(text: String): Float = paint.measureText(text)

    fun resetMaxLines() {
        maxLines = -1
    }

    fun setEllipsizeMaxLines(maxLines: Int) {
        this.maxLines = maxLines
    }

    /**
     * Only counts lines at the current measured width and does not change the text.
     */
    fun ellipsize(text: String, maxLines: Int): Int {
        return ellipsizer.countLines(measuredWidth, text, maxLines)
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        if (maxLines == -1) return
        val width = right - left
        val shown = text.toString()
        // While the shortened text is still shown, the full lastText is used as the source, so
        // shortening never starts from an already cut string.
        val text = if (ellipsizedText != null && shown == ellipsizedText) lastText else shown
        if (lastWidth != width || (text != lastText && text != ellipsizedText)) {
            val newText = ellipsizer.shorten(width, text, maxLines).also {
                // Null marks that the text fit unchanged.
                ellipsizedText = if (it == text) null else it
            }
            lastText = text
            this.text = newText
            lastWidth = width
        }
    }

    companion object
}
