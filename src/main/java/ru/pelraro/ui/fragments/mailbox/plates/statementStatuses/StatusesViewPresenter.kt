package ru.pelraro.ui.fragments.mailbox.plates.statementStatuses

import android.view.View
import ru.pelraro.logic.plates.StatementStatusesPlate

/**
 * Parses the statement statuses meta of a letter and attaches the plate view to its owner.
 */
internal interface StatusesViewPresenter {

    fun attach(view: View)

    /**
     * True when the meta holds a plate and the plate is enabled inside threads.
     */
    fun isThreadEnabled(): Boolean

    fun getPlate(): StatementStatusesPlate?

    /**
     * Work duration in days, or null when the plate dates cannot be read.
     */
    fun getDuration(): Long?

    fun detach(view: View)
}
