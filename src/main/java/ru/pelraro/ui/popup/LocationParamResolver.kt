/*
 * Turns a requested Align into a popup position, the Align it ends up with and a float offset,
 * working from the anchor, popup and window rectangles. SOFT_TOP and SOFT_BOTTOM choose between
 * top and bottom-end placement by the space the window leaves. Align.BOTTOM yields bottom-end
 * placement, while BOTTOM_END becomes BOTTOM when the popup does not fit left of the anchor.
 */
package ru.pelraro.ui.popup

import android.graphics.Rect

import ru.pelraro.ui.popup.MessageInfoPopup.Align

class LocationParamResolver {

    private fun hasRoomOnLeft(anchorRect: Rect, popupRect: Rect): Boolean {
        return anchorRect.left - popupRect.width() > 0
    }

    private fun createBottomEndParams(anchorRect: Rect, popupRect: Rect): PopupRenderer.LocationParams {
        // The popup's right edge sits on the anchor's centre x and its top on the anchor's bottom;
        // for example, centerX 400 and width 300 give x 100.
        return PopupRenderer.LocationParams(anchorRect.centerX() - popupRect.width(), anchorRect.bottom, Align.BOTTOM_END, 0f)
    }

    private fun createBottomAlignedParams(anchorRect: Rect, popupRect: Rect, horizontalPaddings: Float,
                                          cornerRadius: Float, arrowWidth: Float): PopupRenderer.LocationParams {
        if (hasRoomOnLeft(anchorRect, popupRect)) {
            return PopupRenderer.LocationParams(anchorRect.centerX() - popupRect.width(), anchorRect.bottom, Align.BOTTOM_END)
        }
        // With no room on the left, the popup starts at the padding but moves right so the anchor
        // centre stays at least cornerRadius plus half the arrow inside its right edge. For
        // example, centerX 310, width 300, padding 16, radius 12 and arrow 20 give posX 32 and an
        // offset of 310 - (150 + 32) = 128.
        var posX = horizontalPaddings
        val maxRight = popupRect.width() + horizontalPaddings
        val minRight = cornerRadius + arrowWidth / 2
        if (maxRight - anchorRect.centerX() < minRight) {
            posX = anchorRect.centerX() + minRight - popupRect.width()
        }
        val arrowLeftOffset = anchorRect.centerX() - (popupRect.width() / 2 + posX)
        return PopupRenderer.LocationParams(posX.toInt(), anchorRect.bottom, Align.BOTTOM, arrowLeftOffset)
    }

    private fun createTopParams(anchorRect: Rect, popupRect: Rect): PopupRenderer.LocationParams {
        // Centred over the anchor with its bottom on the anchor's top; for example, left 100,
        // width 40, a 200x80 popup and top 500 give x 20, y 420.
        val posX: Int = anchorRect.left + anchorRect.width() / 2 - popupRect.width() / 2
        return PopupRenderer.LocationParams(posX, anchorRect.top - popupRect.height(), Align.TOP, 0f)
    }

    fun resolveLocationParams(align: Align, anchorRect: Rect, popupRect: Rect, windowRect: Rect,
                              horizontalPaddings: Float, arrowWidth: Float, cornerRadius: Float): PopupRenderer.LocationParams {
        return when(align) {
            Align.TOP -> {
                createTopParams(anchorRect, popupRect)
            }

            Align.BOTTOM -> {
                createBottomEndParams(anchorRect, popupRect)
            }
            Align.BOTTOM_END -> {
                createBottomAlignedParams(anchorRect, popupRect, horizontalPaddings, cornerRadius, arrowWidth)
            }

            Align.SOFT_BOTTOM -> {
                if (windowRect.bottom < anchorRect.bottom + popupRect.height()) {
                    createTopParams(anchorRect, popupRect)
                } else {
                    createBottomEndParams(anchorRect, popupRect)
                }
            }
            Align.SOFT_TOP -> {
                if ((anchorRect.top - popupRect.height()) > windowRect.top) {
                    createTopParams(anchorRect, popupRect)
                } else {
                    createBottomEndParams(anchorRect, popupRect)
                }
            }
        }
    }
}
