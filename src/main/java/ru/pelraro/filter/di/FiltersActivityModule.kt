package ru.pelraro.filter.di

import dagger.Module
import dagger.hilt.InstallIn
import dagger.hilt.android.components.ActivityComponent

/**
 * Installed in the activity component; declares no bindings of its own.
 */
@Module
@InstallIn(ActivityComponent::class)
abstract class FiltersActivityModule
