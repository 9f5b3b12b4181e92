/*
 * Drawing hooks. FrontLayout calls drawForeground from onDraw and onLayoutChanged after each
 * layout pass.
 */
package ru.pelraro.ui.backdrop

import android.graphics.Canvas

interface DrawingDelegate {
    fun drawForeground(canvas: Canvas)
    fun drawBackground(canvas: Canvas)
    fun onLayoutChanged(left: Int, top: Int, right: Int, bottom: Int)
    fun setBounds(left: Int, top: Int, right: Int, bottom: Int)
}
