package ru.pelraro.ads.di

import javax.inject.Qualifier

/**
 * Marks the "Ads" logger the ads parts derive their named loggers from.
 */
@Qualifier
@Retention(AnnotationRetention.BINARY)
annotation class AdLogger
