/*
 * Backs the filters settings screen. At construction it requests a contacts sync and starts
 * observing the account's filters, turning each emitted list into a fresh State sorted with
 * Filter.UserComparator and carrying the current thread-view setting. A fetch runs only on
 * refresh() or after auth restoration reports SUCCESS. A failed fetch hands its error to
 * authConsumer, which can lead back into another fetch. Click handlers emit Navigation events
 * carrying the account and the chosen filter's id.
 */
package ru.pelraro.filter.viewmodel

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import dagger.hilt.android.lifecycle.HiltViewModel
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.MutableStateFlow
import ru.pelraro.auth.consumer.AuthConsumer
import ru.pelraro.auth.consumer.RestoreAuthState
import ru.pelraro.data.entities.Filter
import ru.pelraro.filter.interactor.FiltersSettingsInteractor
import ru.pelraro.kit.result.tools.Result
import ru.pelraro.march.viewmodel.MutableEventFlow
import ru.pelraro.march.viewmodel.launchInViewModelDefaults
import javax.inject.Inject

@HiltViewModel
class FiltersSettingsViewModel @Inject constructor(
    private val interactor: FiltersSettingsInteractor,
    private val dispatchers: CoroutineDispatcher,
    savedStateHandle: SavedStateHandle
) : ViewModel() {

    companion object

    /**
     * Read once from saved state; every interactor call and Navigation event reuses this value.
     */
    private val account: String = savedStateHandle["account"] ?: ""
    val uiState = MutableStateFlow(State())
    val events = MutableEventFlow<Navigation>()

    /**
     * The defaults describe the loading screen until the first filter list arrives: progress on
     * and no filters.
     */
    data class State(
        val progress: Boolean = true,
        val emptyState: Boolean = false,
        val filters: List<Filter> = emptyList(),
        val metaThreadsEnabled: Boolean = false,
    )

    sealed class Navigation {
        class AddFilter(val account: String): Navigation()
        class EditFilter(val account: String, val filterId: String): Navigation()
        class ViewFilter(val account: String, val filterId: String): Navigation()
        class DeleteFilter(val account: String, val filterId: String): Navigation()
    }

    val authConsumer = AuthConsumer { state ->
        when (state) {
            RestoreAuthState.SUCCESS -> requestFilters()
            else -> {}
        }
    }

    private val comparator = Filter.UserComparator()

    init {
        interactor.requestContactsSync()
        launchInViewModelDefaults(dispatchers) {
            // Each emission replaces the whole state, so progress switches off with the first list
            // and isThreadViewEnabled is queried again on every update.
            interactor.observeFilters(account)
                .collect { filters ->
                    uiState.value =
                        State(
                            progress = false,
                            emptyState = true,
                            filters = filters.sortedWith(comparator),
                            metaThreadsEnabled = interactor.isThreadViewEnabled(account)
                        )
                }
        }
    }

    /**
     * The result is not written to uiState, so fetched filters reach the screen only through the
     * observer started in init.
     */
    private fun requestFilters() {
        launchInViewModelDefaults(dispatchers) {
            val result = interactor.requestFilters(account)
            if (result is Result.Failure) {
                authConsumer.sendAuthInfo(result.error)
            }
        }
    }

    fun onAddClick() {
        events.value = Navigation.AddFilter(account)
    }

    fun onDeleteClick(filter: Filter) {
        events.value = Navigation.DeleteFilter(account, filter.id)
    }

    fun onEditClick(filter: Filter) {
        events.value = Navigation.EditFilter(account, filter.id)
    }

    fun refresh() {
        requestFilters()
    }

    fun onViewClick(filter: Filter) {
        events.value = Navigation.ViewFilter(account, filter.id)
    }

}
