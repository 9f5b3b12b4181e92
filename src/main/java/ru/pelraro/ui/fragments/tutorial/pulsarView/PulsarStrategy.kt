/*
 * Defines the contract for a pulsing element: it reports a size, toggles pulsing, draws, starts
 * and takes an update listener.
 */
package ru.pelraro.ui.fragments.tutorial.pulsarView

import android.graphics.Canvas

interface PulsarStrategy {
    val size: Float
    fun setPulsing(pulse: Boolean)
    fun draw(canvas: Canvas)
    fun start()
    fun setUpdateListener(listener: UpdateListener)
}
