package ru.pelraro.search.metasearch.ui.mailfilters

import ru.pelraro.ui.advancedfiltersview.AdvancedFiltersView

interface AdvancedMailFiltersCallback {

    fun hasDatesRange(): Boolean

    fun requestDatesRange(onSelected: (AdvancedFiltersView.DatesRange?) -> Unit)

    /**
     * Like requestDatesRange but starts from a given range; either may be null.
     */
    fun selectDatesRange(selectedDatesRange: AdvancedFiltersView.DatesRange?, onSelected: (AdvancedFiltersView.DatesRange?) -> Unit)

    fun isAdvancedFiltersVisible(): Boolean

}
