/*
 * Callbacks for slide progress, raw state changes and open or close events, registered through
 * BackDropController.
 */
package ru.pelraro.ui.backdrop

import android.view.View

interface BackDropStateListener {
    fun onSlide(slideOffset: Float)
    fun onStateChanged(bottomSheet: View, newState: Int)
    fun onOpened()
    fun onClosed()
}
