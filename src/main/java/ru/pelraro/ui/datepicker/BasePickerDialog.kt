package ru.pelraro.ui.datepicker

import com.roomorama.caldroid.CaldroidFragment

/**
 * class which can be used as popup dialog
 */
open class BasePickerDialog: CaldroidFragment() {

    /**
     * Dismissing on every pause, with state loss allowed, keeps it from outliving the screen.
     */
    override fun onPause() {
        super.onPause()
        dismissAllowingStateLoss()
    }
}
