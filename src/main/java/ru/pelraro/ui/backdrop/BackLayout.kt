/*
 * A back layout that takes a DrawingDelegate for its drawing.
 */
package ru.pelraro.ui.backdrop

interface BackLayout {
    fun setDrawing(delegate: DrawingDelegate)
}
