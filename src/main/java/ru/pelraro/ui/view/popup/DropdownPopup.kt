/*
 * Holds data types for a dropdown popup: its options, an optional anchor gravity with a function
 * that computes the offset, and item entries. Items compare equal by resource id alone, so
 * hash-based collections treat two entries with the same resId as one.
 */
package ru.pelraro.ui.view.popup

import android.view.View
import ru.pelraro.ui.R
import ru.pelraro.util.log.Log

class DropdownPopup {
    data class Config(
        val isOutsideTouchable : Boolean = true, val isFocusable : Boolean = true, val elevation : Int = R.dimen.default_dropdown_popup_elevation,
        val dropdownLocation: DropdownLocation? = null
    )

    /**
     * getLocation maps an anchor view to an x and y pair and defaults to (0, 0).
     */
    data class DropdownLocation(val gravity: Int = 0, val getLocation : (View) -> Pair<Int, Int> = { Pair(0, 0) })

    companion object {
        @JvmStatic
        private val log = Log.getLog("DropdownPopup")
    }

    data class DropdownItemData(
        var resId: Int,
        var itemText: Int? = null,
        var doAction: () -> Unit = {}
    ) {
        // Items are told apart by their resource id only
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (javaClass != other?.javaClass) return false

            other as DropdownItemData

            // Two items with the same resId but different text or actions count as equal.
            return resId == other.resId
        }

        override fun hashCode(): Int {
            return resId
        }
    }
}
