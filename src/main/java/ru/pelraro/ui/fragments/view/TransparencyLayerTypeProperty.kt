package ru.pelraro.ui.fragments.view

import android.util.Property
import android.view.View

/**
 * The alpha of a view, animated on a hardware layer: while the view is partly transparent it is
 * drawn through a hardware layer, at full opacity it goes back to no layer.
 */
class TransparencyLayerTypeProperty : Property<View, Float>(Float::class.java, "transparency") {

    override fun get(view: View): Float = view.alpha

    override fun set(view: View, value: Float) {
        val layerType = if (value < 1f) View.LAYER_TYPE_HARDWARE else View.LAYER_TYPE_NONE
        if (view.layerType != layerType) {
            view.setLayerType(layerType, null)
        }
        view.alpha = value
    }
}
