package ru.pelraro.clipboard.presentation.plate.delegate

import ru.pelraro.clipboard.presentation.plate.state.ClipboardPlate

/**
 * Listener registration and plate binding are separate calls on one delegate.
 */
interface ClipPlateViewDelegate {
    fun setPlateActionsListener(listener: PlateActionsListener)
    /** Shows [plate] in the plate container; null clears and hides it. */
    fun bindPlate(plate: ClipboardPlate?)

    /**
     * Marker listener type with no callbacks declared.
     */
    interface PlateActionsListener
}
