/*
 * Keeps the mail search filter state, made up of a main search type and an optional advanced
 * filters config, and publishes it as a view state through LiveData. Every change goes through
 * updateState, which compares the new values with the stored ones before it publishes the state or
 * calls the reload action. buildFiltersData reads the stored type and config to build the query
 * model and reports it to analytics. Date and folder clicks go to the optional callback, and the
 * values it returns, like transaction category choices, are pushed into single-event LiveData
 * streams.
 */
package ru.pelraro.search.metasearch.ui.mailfilters

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import java.util.concurrent.TimeUnit
import ru.pelraro.search.common.extension.asLiveData
import ru.pelraro.search.common.livedata.SingleEventLiveData
import ru.pelraro.search.metasearch.data.model.MailFiltersData
import ru.pelraro.search.metasearch.ui.search.SearchResultUi
import ru.pelraro.search.metasearch.util.analytics.SearchScreenAnalyticsHelper
import ru.pelraro.ui.advancedfiltersview.AdvancedFiltersView

/**
 * Вьюмодел для управления фильтрами почты.
 *
 * Обработку клика по параметрам фильтра: [onFilterTypeSelected].
 * Обработка изменений фильтра: [applyFiltersConfig].
 * Обработка состояния фильтра: stateData, [state].
 *
 * @param [searchAnalytics] Класс для построения аналитики.
 * @param [callback] Коллбек открытия дополнительных окон для выбора доп. фильтров.
 * @param [loadMailAction] Обновление результатов поиска.
 */
internal class MailFiltersViewModel(
    private val searchAnalytics: SearchScreenAnalyticsHelper,
    private val callback: AdvancedMailFiltersCallback?,
    private val loadMailAction: () -> Unit
) {

    /**
     * Backs stateData and is written only when a new state differs from the previous one, so
     * observers never get an equal state twice.
     */
    private val mutableState = MutableLiveData<MailFiltersViewState>()
    /**
     * Also serves as the memory of the last chosen range, because onDateFieldClicked passes its
     * current value back to the dialog.
     */
    private val dateRangeEvent = SingleEventLiveData<AdvancedFiltersView.DatesRange>()
    private val folderEvent = SingleEventLiveData<AdvancedFiltersView.FolderData>()
    private val transactionEvent = SingleEventLiveData<AdvancedFiltersView.TransactionData>()
    private val resetEvent = SingleEventLiveData<Unit>()

    /**
     * Holds a config only when it has at least one filter. An empty config is stored as null, so
     * buildFiltersData then falls back to false and null defaults.
     */
    private var filtersConfig: AdvancedFiltersView.FiltersConfig? = null

    /** ViewState текущего набора фильтров почты */
    val stateData: LiveData<MailFiltersViewState> = mutableState.asLiveData()
    /** События выбора DatesRange */
    val dateRangeData: LiveData<AdvancedFiltersView.DatesRange> = dateRangeEvent.asLiveData()
    /** События выбора папки */
    val folderData: LiveData<AdvancedFiltersView.FolderData> = folderEvent.asLiveData()
    /** События выбора категории транзакции */
    val transactionData: LiveData<AdvancedFiltersView.TransactionData> = transactionEvent.asLiveData()
    /** События сброса фильтров */
    val resetData: LiveData<Unit> = resetEvent.asLiveData()

    /** @see MailFiltersViewState  */
    var state: MailFiltersViewState = MailFiltersViewState.default
        private set

    /**
     * Passes the stored type and config unchanged, so a change to expansion alone never triggers a
     * reload, even though shouldLoadData is true.
     */
    private fun setAdvancedFiltersExpanded(isExpanded: Boolean) {
        updateState(
            searchType = state.mailFiltersSearchType,
            filtersConfig = filtersConfig,
            isAdvancedFiltersExpanded = isExpanded,
            shouldLoadData = true
        )
    }

    private fun updateState(
        searchType: MailFiltersData.SearchType,
        filtersConfig: AdvancedFiltersView.FiltersConfig?,
        isAdvancedFiltersExpanded: Boolean,
        shouldLoadData: Boolean,
    ) {
        val newState = MailFiltersViewState(
            mailFiltersSearchType = searchType,
            isAnyAdvancedFilterSelected = filtersConfig?.hasAnyFilter() ?: false,
            isAdvancedFiltersExpanded = isAdvancedFiltersExpanded,
        )

        // These comparisons must run before the fields are reassigned below, because they compare
        // against the previous values.
        val typeChanged = searchType != state.mailFiltersSearchType
        val stateChanged = newState != state
        // Compares the raw argument, not the filtered value. If an empty config arrives while null
        // is stored, it counts as a change and triggers a reload, although null is stored again.
        val configChanged = filtersConfig != this.filtersConfig

        this.filtersConfig = filtersConfig?.takeIf(AdvancedFiltersView.FiltersConfig::hasAnyFilter)
        state = newState

        if (stateChanged) mutableState.value = newState

        // A reload needs both the flag and a real change of type or config. For example, choosing
        // FROM when FROM is already set does not reload.
        if (shouldLoadData && (typeChanged || configChanged)) {
            loadMailAction.invoke()
        }
    }

    /** Конструирует MailFiltersData на основе текущего состояния фильтров относительно введенного запроса */
    fun buildFiltersData(query: String): MailFiltersData  {
        // Reads the property once, so every field below comes from the same config.
        val filtersConfig = filtersConfig

        // For example, an end date at midnight of one day becomes an end value 86,400,000 ms
        // later, at midnight of the next day. The begin date is used as it is.
        val mailFilters = MailFiltersData(
            query = query,
            searchType = state.mailFiltersSearchType,
            isWithAttachments = filtersConfig?.isWithAttachments ?: false,
            isFlagged = filtersConfig?.isFlagged ?: false,
            isUnread = filtersConfig?.isUnread ?: false,
            beginDateMillis = filtersConfig?.datesRange?.beginDate?.time,
            // Прибавляем сутки, чтобы последний день периода попадал в выборку
            endDateMillis = filtersConfig?.datesRange?.endDate?.let { it.time + TimeUnit.DAYS.toMillis(1) },
            folderId = filtersConfig?.folder?.id,
            transactionCategoryId = filtersConfig?.category?.id
        )

        // Analytics gets the built data together with the current state and the config, which may
        // be null.
        searchAnalytics.updateMailFilters(mailFilters, state, filtersConfig)

        return mailFilters
    }

    /** Свернуть дополнительные фильтры */
    fun collapseAdvancedFilters() {
        setAdvancedFiltersExpanded(false)
    }

    /** Клик по параметру фильтра */
    fun onFilterTypeSelected(filterType: SearchResultUi.MailFilters.Type) {
        // Both analytics calls run for every type, including MORE, and they run before any state
        // change.
        searchAnalytics.trackMailFilterClick(filterType)
        searchAnalytics.onMailFilterSelected(filterType)

        val searchType = when (filterType) {
            // MORE only toggles expansion and returns null, so the search type update below is
            // skipped.
            SearchResultUi.MailFilters.Type.MORE -> {
                setAdvancedFiltersExpanded(!state.isAdvancedFiltersExpanded)
                null
            }

            SearchResultUi.MailFilters.Type.ALL -> MailFiltersData.SearchType.ALL
            SearchResultUi.MailFilters.Type.TO -> MailFiltersData.SearchType.TO
            SearchResultUi.MailFilters.Type.FROM -> MailFiltersData.SearchType.FROM
            SearchResultUi.MailFilters.Type.SUBJECT -> MailFiltersData.SearchType.SUBJECT
        }

        // Other types keep the current expansion, and a reload happens only if the type actually
        // differs.
        if (searchType != null) {
            updateState(
                searchType = searchType,
                filtersConfig = filtersConfig,
                isAdvancedFiltersExpanded = state.isAdvancedFiltersExpanded,
                shouldLoadData = true
            )
        }
    }

    /** Обработака клика по полю выбора даты */
    fun onDateFieldClicked() {
        // Does nothing when there is no callback. The dialog writes its result straight into
        // dateRangeEvent.
        this.callback?.showDateSelectionDialog(dateRangeEvent.value, dateRangeEvent::setValue)
    }

    /** Обработака клика по полю выбора папки */
    fun onFolderFieldClicked() {
        this.callback?.showFolderSelectionDialog(folderEvent::setValue)
    }

    /** Обработчик выбора категории транзакции */
    fun onMailFiltersTransactionCategoryClicked(): (AdvancedFiltersView.TransactionData) -> Unit {
        // Returns the setter instead of emitting a value, so the caller emits each chosen category
        // by invoking it.
        return transactionEvent::setValue
    }

    /** Вызывается по событию изменения [AdvancedFiltersView]*/
    fun applyFiltersConfig(filtersConfig: AdvancedFiltersView.FiltersConfig) {
        updateState(
            searchType = state.mailFiltersSearchType,
            filtersConfig = filtersConfig,
            isAdvancedFiltersExpanded = state.isAdvancedFiltersExpanded,
            shouldLoadData = true
        )
    }

    /** Устанавливает режим поиска в состояние "from" */
    fun selectFromFilter() {
        updateState(
            searchType = MailFiltersData.SearchType.FROM,
            filtersConfig = filtersConfig,
            isAdvancedFiltersExpanded = state.isAdvancedFiltersExpanded,
            shouldLoadData = true
        )
    }

    /** Устанавливает режим поиска в состояние "to" */
    fun selectToFilter() {
        updateState(
            searchType = MailFiltersData.SearchType.TO,
            filtersConfig = filtersConfig,
            isAdvancedFiltersExpanded = state.isAdvancedFiltersExpanded,
            shouldLoadData = true
        )
    }
    /** Сбрасывает фильтры в состояние по умолчанию без загрузки данных */
    fun resetFilters() {
        // With shouldLoadData false, nothing reloads even if the type or config changes.
        // resetEvent is emitted only after the default state has been published.
        updateState(
            searchType = MailFiltersData.SearchType.ALL,
            filtersConfig = null,
            isAdvancedFiltersExpanded = false,
            shouldLoadData = false
        )

        resetEvent.value = Unit
    }
}
