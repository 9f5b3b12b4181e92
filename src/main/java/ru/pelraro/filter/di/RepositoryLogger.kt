package ru.pelraro.filter.di

import javax.inject.Qualifier
import kotlin.annotation.AnnotationRetention
import kotlin.annotation.Retention

/**
 * Marks the logger of FiltersRepositoryImpl, a named child of the @BaseLogger instance.
 */
@Qualifier
@Retention(AnnotationRetention.BINARY)
annotation class RepositoryLogger
