/*
 * Turns the anchor, popup and window rectangles into a RenderParams. LocationParamResolver
 * supplies the position, the resolved alignment and the arrow offset. The caller's offsets are
 * then added, and the arrow type and corner radii are derived from the resolved alignment.
 */
package ru.pelraro.ui.popup

import android.graphics.Rect
import ru.pelraro.ui.popup.MessageInfoPopup.Align

class PopupRenderer {
    data class Offsets(
        val verticalOffsetPx: Int,
        val horizontalOffsetPx: Int
    )

    /**
     * Eight values in GradientDrawable order, one x/y pair per corner going clockwise from
     * top-left. BOTTOM_END zeroes the top-right pair, the corner where the top_right_arrow view is
     * shown; every other alignment rounds all four corners.
     */
    private fun buildCornerRadii(align: Align, cornerRadius: Float): FloatArray {
        return if (align == Align.BOTTOM_END) {
            floatArrayOf(
                cornerRadius,
                cornerRadius,
                0f,
                0f,
                cornerRadius,
                cornerRadius,
                cornerRadius,
                cornerRadius
            )
        } else {
            floatArrayOf(
                cornerRadius,
                cornerRadius,
                cornerRadius,
                cornerRadius,
                cornerRadius,
                cornerRadius,
                cornerRadius,
                cornerRadius
            )
        }
    }

    fun computeParams(
        cornerRadius: Float,
        offsets: Offsets,
        align: Align,
        anchorRect: Rect,
        popupRect: Rect,
        windowRect: Rect,
        horizontalPaddings: Float,
        arrowWidth: Int,
    ): RenderParams {
        val locationParams = LocationParamResolver().resolveLocationParams(
            align,
            anchorRect,
            popupRect,
            windowRect,
            horizontalPaddings,
            arrowWidth.toFloat(),
            cornerRadius
        )
        // Offsets are added after resolution. Example: a resolved (40, 200) with an 8 px vertical
        // offset gives (40, 208).
        val x = locationParams.x + offsets.horizontalOffsetPx
        val y = locationParams.y + offsets.verticalOffsetPx
        return RenderParams(
            arrow = RenderParams.Arrow(
                type = when (locationParams.align) {
                    Align.SOFT_TOP -> RenderParams.Arrow.Type.BOTTOM
                    Align.SOFT_BOTTOM -> RenderParams.Arrow.Type.TOP
                    Align.BOTTOM -> RenderParams.Arrow.Type.TOP
                    Align.BOTTOM_END -> RenderParams.Arrow.Type.TOP_END
                    Align.TOP -> RenderParams.Arrow.Type.BOTTOM
                },
                offsetPx = locationParams.arrowOffset
            ),
            corners = buildCornerRadii(locationParams.align, cornerRadius),
            location = RenderParams.Location(
                x = x,
                y = y
            )
        )
    }

    /**
     * The resolver's result. arrowOffset defaults to zero, which leaves the arrow at its layout
     * position.
     */
    data class LocationParams(
        val x: Int,
        val y: Int,
        val align: Align,
        val arrowOffset: Float = 0f
    )
}
