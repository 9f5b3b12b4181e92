package ru.pelraro.pin.background

import android.widget.ImageView

/**
 * The target view is passed on each call, so implementations need not hold a view reference.
 */
interface BackgroundSetter {
    /**
     * Used to apply custom background into [backgroundView]
     */
    fun applyBackground(backgroundView: ImageView)
}
