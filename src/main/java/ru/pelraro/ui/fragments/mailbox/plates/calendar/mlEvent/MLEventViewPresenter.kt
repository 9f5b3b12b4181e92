package ru.pelraro.ui.fragments.mailbox.plates.calendar.mlEvent

import android.view.View

/**
 * Shows the calendar plate built from a letter's ML event meta.
 */
internal interface MLEventViewPresenter {

    fun attachPlate(view: View)

    /**
     * True when the meta holds an event and the plate is enabled in the configuration.
     */
    fun canShowPlate(): Boolean

    fun detachPlate(view: View)
}
