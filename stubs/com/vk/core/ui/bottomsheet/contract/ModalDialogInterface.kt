/* Stand-in for the maker's UI kit bottom sheet (package not in the first commit): callbacks of a
 * modal sheet. */
package com.vk.core.ui.bottomsheet.contract

import com.vk.core.ui.bottomsheet.ModalBottomSheet

interface ModalDialogInterface {

    fun interface OnShowListener {
        fun onShow(bottomSheet: ModalBottomSheet)
    }

    /**
     * A button of the sheet was pressed; [dialogButton] is DialogInterface.BUTTON_POSITIVE,
     * BUTTON_NEGATIVE or BUTTON_NEUTRAL (the action button).
     */
    fun interface OnClickListener {
        fun onClick(dialogButton: Int)
    }
}
