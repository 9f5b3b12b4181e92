/*
 * Frame layout whose outline is a rounded rectangle covering the whole view, and the view is
 * clipped to it so children are cut off at the corners.
 */
package com.vk.emoji

import android.content.Context
import android.graphics.Outline
import android.util.AttributeSet
import android.view.View
import android.view.ViewOutlineProvider
import android.widget.FrameLayout

open class RoundedCornersFrameLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    init {
        // The 4 dp radius is converted to pixels, so a screen with density 2 gives an 8 px radius.
        outlineProvider = OutlineRounder(CORNER_RADIUS * context.resources.displayMetrics.density)
    }

    private class OutlineRounder(private val radius: Float) : ViewOutlineProvider() {
        override fun getOutline(view: View, outline: Outline) {
            outline.setRoundRect(0, 0, view.width, view.height, radius)
            view.clipToOutline = true
        }
    }

    companion object {
        private const val CORNER_RADIUS = 4
    }
}
