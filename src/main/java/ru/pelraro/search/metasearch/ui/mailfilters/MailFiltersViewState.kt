package ru.pelraro.search.metasearch.ui.mailfilters

import ru.pelraro.search.metasearch.data.model.MailFiltersData

/**
 * Состояние фильтров
 *
 * @property [mailFiltersSearchType] Основные фильтры
 * @property [isAnyAdvancedFilterSelected] Выбран ли хотя бы один дополнительный фильтр (AdvancedFiltersView)
 * @property [isAdvancedFiltersExpanded] Состояние показаны ли дополнительные фильтры.
 */
data class MailFiltersViewState(
    val mailFiltersSearchType: MailFiltersData.SearchType,
    val isAnyAdvancedFilterSelected: Boolean,

    val isAdvancedFiltersExpanded: Boolean,
) {
    /**
     * Equal to what resetFilters builds, so resetting from this state emits nothing to stateData.
     */
    companion object {
        /** Состояние по умолчанию */
        val default = MailFiltersViewState(
            mailFiltersSearchType = MailFiltersData.SearchType.ALL,
            isAnyAdvancedFilterSelected = false,
            isAdvancedFiltersExpanded = false,
        )
    }
}
