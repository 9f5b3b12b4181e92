package com.vk.superapp.browser.ui.discount

import android.view.View

/** Opens the offer's rules through the sheet's dialog callback. */
internal class RulesClickListener(
    private val sheet: PersonalDiscountModalBottomSheet,
    private val rulesUrl: String
) : (View) -> Unit {
    override fun invoke(view: View) {
        sheet.dialogCallback?.onRulesClicked(rulesUrl)
    }
}
