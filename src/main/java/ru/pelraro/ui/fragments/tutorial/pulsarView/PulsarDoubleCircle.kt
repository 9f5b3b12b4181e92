/*
 * Runs two strategies of the same type side by side, delaying the second by delayBetween so the
 * pulses trail each other. Every call goes to both strategies, and both draw onto one canvas, the
 * second on top.
 */
package ru.pelraro.ui.fragments.tutorial.pulsarView

import android.content.Context
import android.graphics.Canvas

internal class PulsarDoubleCircle(
    private val context: Context,
    delayBetween: Long,
    params: PulsarFull.Param,
    animationType: AnimationType<PulsarFull.Param>
) : PulsarStrategy {

    private val firstCircle = animationType.createStrategy(
        params = params.copy(firstDelay = 0),
        context = context
    )

    /**
     * With delayBetween 500 and the scale animator's own 1000 ms delay, this circle first grows at
     * 1500 ms and the other at 1000 ms.
     */
    private val secondCircle = animationType.createStrategy(
        params = params.copy(firstDelay = delayBetween),
        context = context
    )

    override fun start() {
        firstCircle.start()
        secondCircle.start()
    }

    override fun setUpdateListener(value: UpdateListener) {
        firstCircle.setUpdateListener(value)
        secondCircle.setUpdateListener(value)
    }

    override fun setPulsing(pulse: Boolean) {
        firstCircle.setPulsing(pulse)
        secondCircle.setPulsing(pulse)
    }

    override fun draw(canvas: Canvas) {
        firstCircle.draw(canvas)
        secondCircle.draw(canvas)
    }

    override val size: Float
        get() = firstCircle.size
}
