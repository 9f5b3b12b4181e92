/*
 * Keeps one TouchableSpan pressed for the length of a touch gesture. On down it finds the span
 * under the finger, marks it pressed and selects its text. Moving off that span releases it, and
 * an up over a span still pressed clicks it. pressedSpan is the only state carried between events;
 * touches that find no span fall through to LinkMovementMethod.
 */
package com.vk.auth.utils.spannables

import android.text.Selection
import android.text.Spannable
import android.text.method.LinkMovementMethod
import android.view.MotionEvent
import android.widget.TextView

/** Link movement that marks the [TouchableSpan] under the finger as pressed until the touch ends. */
class LinkTouchMovementMethod : LinkMovementMethod() {

    private var pressedSpan: TouchableSpan? = null

    override fun onTouchEvent(widget: TextView, buffer: Spannable, event: MotionEvent): Boolean {
        // The span pressed before this event. The click and the return value use this snapshot,
        // since the branches below may change pressedSpan.
        val span = pressedSpan
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                pressedSpan = findSpan(widget, buffer, event)?.also {
                    it.isPressed = true
                    Selection.setSelection(buffer, buffer.getSpanStart(it), buffer.getSpanEnd(it))
                }
            }
            // Leaving the span cancels the press. pressedSpan becomes null, so a later ACTION_UP
            // finds no span and does not click.
            MotionEvent.ACTION_MOVE -> if (span != null && findSpan(widget, buffer, event) !== span) release(buffer)
            else -> {
                // Only ACTION_UP clicks. ACTION_CANCEL and every other action just release the
                // span.
                if (span != null && event.action == MotionEvent.ACTION_UP) span.onClick(widget)
                release(buffer)
            }
        }
        // Redraws the text so updateDrawState applies the new pressed colors and background.
        widget.invalidate()
        // The event is consumed when a span was pressed before or after it; only touches that
        // involve no span reach the base class.
        return if (span != null || pressedSpan != null) true else super.onTouchEvent(widget, buffer, event)
    }

    private fun release(buffer: Spannable) {
        pressedSpan?.isPressed = false
        pressedSpan = null
        Selection.removeSelection(buffer)
    }

    private fun findSpan(widget: TextView, buffer: Spannable, event: MotionEvent): TouchableSpan? {
        // Turns view coordinates into layout coordinates: subtract the padding, add the scroll.
        // For example, x = 120 with 20 px left padding and no scroll gives 100.
        val x = event.x.toInt() - widget.totalPaddingLeft + widget.scrollX
        val y = event.y.toInt() - widget.totalPaddingTop + widget.scrollY
        // Before the view has a layout there is no text position to look up.
        val layout = widget.layout ?: return null
        val line = layout.getLineForVertical(y)
        val offset = layout.getOffsetForHorizontal(line, x.toFloat())
        // When spans overlap at the offset, only the first one returned is used.
        return buffer.getSpans(offset, offset, TouchableSpan::class.java).firstOrNull()
    }
}
