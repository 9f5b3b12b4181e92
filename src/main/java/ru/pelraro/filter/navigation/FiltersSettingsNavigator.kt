/*
 * Screen-level navigation for filters settings, driven by the ViewModel's Navigation events.
 */
package ru.pelraro.filter.navigation

import ru.pelraro.filter.viewmodel.FiltersSettingsViewModel.Navigation

interface FiltersSettingsNavigator {

    fun showFiltersSettings(account: String)

    fun navigate(navigation: Navigation)
}
