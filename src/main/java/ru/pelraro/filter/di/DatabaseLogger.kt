package ru.pelraro.filter.di

import javax.inject.Qualifier
import kotlin.annotation.AnnotationRetention
import kotlin.annotation.Retention

/**
 * Marks the logger of FiltersDatabaseRepositoryImpl, a named child of the @BaseLogger instance.
 */
@Qualifier
@Retention(AnnotationRetention.BINARY)
annotation class DatabaseLogger
