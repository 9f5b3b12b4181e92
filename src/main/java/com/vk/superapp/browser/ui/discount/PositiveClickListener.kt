package com.vk.superapp.browser.ui.discount

import android.view.View

/** Marks the positive answer and asks for the top-up link. */
internal class PositiveClickListener(private val sheet: PersonalDiscountModalBottomSheet) : (View) -> Unit {
    override fun invoke(view: View) {
        sheet.positiveClicked = true
        sheet.requestFillBalance()
    }
}
