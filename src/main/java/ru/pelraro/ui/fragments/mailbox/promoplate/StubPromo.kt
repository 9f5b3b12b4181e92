package ru.pelraro.ui.fragments.mailbox.promoplate

import androidx.fragment.app.FragmentActivity
import ru.pelraro.ui.plate.Plate
import ru.pelraro.ui.plate.Promo

/**
 * Fills a promo section before the real promo arrives: it never asks to be shown, and its plate has
 * no texts, logo or buttons.
 */
class StubPromo : Promo() {

    override fun shouldShow(): Boolean = false

    override fun show() = Unit

    override fun dismiss() = Unit

    override fun createPlate(activity: FragmentActivity): Plate = Plate.Builder(activity).build()
}
