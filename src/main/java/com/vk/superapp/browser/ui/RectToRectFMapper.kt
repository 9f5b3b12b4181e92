/*
 * Produces a new float RectF copy of the captured integer Rect on every call.
 */
package com.vk.superapp.browser.ui

import android.graphics.Rect
import android.graphics.RectF

internal class RectToRectFMapper(
    private val rect: Rect
) : () -> RectF {
    override fun invoke(): RectF {
        return RectF(rect)
    }
}
