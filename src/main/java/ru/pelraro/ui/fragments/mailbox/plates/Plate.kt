/*
 * Plate contract: canBeShown reports whether a plate may be displayed.
 */
package ru.pelraro.ui.fragments.mailbox.plates

interface Plate {

    fun canBeShown(): Boolean
}
