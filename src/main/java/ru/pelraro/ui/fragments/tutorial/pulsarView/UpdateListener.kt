package ru.pelraro.ui.fragments.tutorial.pulsarView

/**
 * Told on each animation step of a pulsar, to redraw.
 */
interface UpdateListener {
    fun update()
}
