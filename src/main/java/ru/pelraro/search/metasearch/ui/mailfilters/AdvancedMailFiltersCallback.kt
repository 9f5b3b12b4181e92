package ru.pelraro.search.metasearch.ui.mailfilters

import ru.pelraro.ui.advancedfiltersview.AdvancedFiltersView

interface AdvancedMailFiltersCallback {

    fun hasDatesRange(): Boolean

    /** Lets the user pick a folder; the choice comes back through [onSelected]. */
    fun showFolderSelectionDialog(onSelected: (AdvancedFiltersView.FolderData) -> Unit)

    /**
     * Lets the user pick a dates range, starting from [selectedPeriod] (may be null); the choice
     * comes back through [onSelected].
     */
    fun showDateSelectionDialog(
        selectedPeriod: AdvancedFiltersView.DatesRange?,
        onSelected: (AdvancedFiltersView.DatesRange) -> Unit
    )

    fun isAdvancedFiltersVisible(): Boolean

    fun isAttachmentsSearchSupported(): Boolean

    fun isTransactionsFeatureSupported(): Boolean

}
