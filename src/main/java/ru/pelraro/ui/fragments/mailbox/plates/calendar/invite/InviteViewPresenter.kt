package ru.pelraro.ui.fragments.mailbox.plates.calendar.invite

import android.view.View
import ru.pelraro.calendar.data.ICSPlate

/**
 * Shows the calendar invite plate parsed from a letter's ICS meta.
 */
interface InviteViewPresenter {

    fun attachView(view: View)

    /**
     * Parses the meta again; true when a plate is available and enabled in the configuration.
     */
    fun loadAndCheckEnabled(): Boolean

    /**
     * The cached plate, or a freshly parsed one when nothing is cached yet.
     */
    fun getCurrentPlate(): ICSPlate?

    fun detachView(view: View)
}
