package ru.pelraro.filter.di

import javax.inject.Qualifier

/**
 * Marks the logger of the filters feature that the named loggers of its parts derive from.
 */
@Qualifier
@Retention(AnnotationRetention.BINARY)
annotation class BaseLogger
