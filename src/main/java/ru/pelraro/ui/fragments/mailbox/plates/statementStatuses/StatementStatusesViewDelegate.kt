package ru.pelraro.ui.fragments.mailbox.plates.statementStatuses

import android.view.ViewGroup
import ru.pelraro.logic.plates.StatementStatusesPlate

/**
 * Builds and fills the statement statuses plate view.
 */
internal interface StatementStatusesViewDelegate {

    fun inflate(rootView: ViewGroup): StatementStatusesViewDelegate

    fun clearStatuses()

    /**
     * Null until inflate has run.
     */
    fun getPlateLayout(): ViewGroup?

    fun showStatusesPlate(plate: StatementStatusesPlate, workDuration: Long)
}
