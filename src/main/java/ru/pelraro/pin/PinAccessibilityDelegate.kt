/*
 * Keeps the PIN dots' spoken description in step with the number pad and reads the screen's
 * message views aloud for accessibility services. Until reset() runs, the dots have no generated
 * description and no listener on the pad.
 */
package ru.pelraro.pin

import android.content.Context
import android.view.View
import android.widget.TextView
import ru.pelraro.pin.R

/**
 * Announces PIN screen texts and the number of entered digits for accessibility services.
 */
class PinAccessibilityDelegate(
    private val context: Context,
    private val dotsContainer: View?,
    private val numPad: NumPad?,
    private val message: TextView?,
    private val titleErrorMessage: TextView?,
    private val errorMessage: TextView?
) {
    /**
     * Uses only the list size, so three entered digits give the acs_entered_pin plural for a count
     * of 3.
     */
    private fun updateDotsDescription(pinCharList: List<*>) {
        dotsContainer?.contentDescription = context.resources
                .getQuantityString(R.plurals.acs_entered_pin, pinCharList.size, pinCharList.size)
    }

    fun announceErrorMessage() {
        announceText(errorMessage)
    }

    fun announceMessage() {
        announceText(message)
    }

    fun announceTitleErrorMessage() {
        announceText(titleErrorMessage)
    }

    /**
     * Does nothing for a null view, so the announce methods are harmless when a message view is
     * absent from the layout.
     */
    fun announceText(tv: TextView?) {
        if (tv != null) {
            tv.announceForAccessibility(tv.text)
        }
    }

    /**
     * Shows the zero-digit text first, then registers a pad listener so later changes rewrite it.
     */
    fun reset() {
        dotsContainer?.contentDescription = context.resources.getQuantityString(R.plurals.acs_entered_pin, 0, 0)
        numPad?.setPinChangedListener { this.updateDotsDescription(it) }
    }

}
