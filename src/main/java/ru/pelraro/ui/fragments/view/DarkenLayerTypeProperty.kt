package ru.pelraro.ui.fragments.view

import android.graphics.ColorMatrix

/**
 * Darkens a view: the value scales its red, green and blue channels (1 leaves the view as it is,
 * 0.4 shows it at 40% brightness); alpha stays unchanged.
 */
class DarkenLayerTypeProperty : BaseLayerTypeProperty() {

    override fun createColorMatrix(value: Float?): ColorMatrix {
        val scale = value ?: 1f
        return ColorMatrix().apply { setScale(scale, scale, scale, 1f) }
    }
}
