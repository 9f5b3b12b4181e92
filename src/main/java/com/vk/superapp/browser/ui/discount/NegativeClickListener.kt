package com.vk.superapp.browser.ui.discount

import android.view.View

/** Marks the negative answer, tells the dialog callback and closes the sheet. */
internal class NegativeClickListener(private val sheet: PersonalDiscountModalBottomSheet) : (View) -> Unit {
    override fun invoke(view: View) {
        sheet.negativeClicked = true
        sheet.dialogCallback?.onNegativeAction()
        sheet.dismiss()
    }
}
