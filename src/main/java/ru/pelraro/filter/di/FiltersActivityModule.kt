/*
 * Binds FiltersSettingsNavigatorImpl as FiltersSettingsNavigator in the activity component, so the
 * navigator is created inside the hosting activity's graph and receives that activity.
 */
package ru.pelraro.filter.di

import dagger.Binds
import dagger.Module
import dagger.hilt.InstallIn
import dagger.hilt.android.components.ActivityComponent
import ru.pelraro.filter.navigation.FiltersSettingsNavigator
import ru.pelraro.filter.navigation.FiltersSettingsNavigatorImpl

@Module
@InstallIn(ActivityComponent::class)
abstract class FiltersActivityModule {

    @Binds
    abstract fun bindFiltersSettingsNavigator(impl: FiltersSettingsNavigatorImpl): FiltersSettingsNavigator
}
