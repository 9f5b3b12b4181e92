/*
 * Dagger qualifier for the Logger that FiltersViewModelModule creates under the name "Filters".
 */
package ru.pelraro.filter.di

import javax.inject.Qualifier
import kotlin.annotation.AnnotationRetention
import kotlin.annotation.Retention

@Qualifier
@Retention(AnnotationRetention.BINARY)
annotation class FilterLogger
