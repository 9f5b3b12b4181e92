/*
 * Three-state result for whether a plate can be shown, convertible from a boolean.
 */
package ru.pelraro.ui.fragments.mailbox

enum class PlateRequirements {
    NOT_ENOUGH_DATA,
    CAN_BE_SHOWN,
    NOT_REQUIRED;

    fun getCanBeShown() = this == CAN_BE_SHOWN

    companion object {

        fun fromCanBeShown(canBeShown: Boolean) = if (canBeShown) CAN_BE_SHOWN else NOT_REQUIRED
    }
}
