/*
 * Contract for a promo that decides whether it should show, shows, dismisses and builds its Plate.
 */
package ru.pelraro.ui.plate

import androidx.fragment.app.FragmentActivity

abstract class Promo {

    abstract fun shouldShow(): Boolean

    abstract fun show()

    abstract fun dismiss()

    abstract fun createPlate(activity: FragmentActivity): Plate

}
