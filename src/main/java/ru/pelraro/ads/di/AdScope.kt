package ru.pelraro.ads.di

import javax.inject.Qualifier

/**
 * Marks the coroutine scope ads loading runs in.
 */
@Qualifier
@Retention(AnnotationRetention.BINARY)
annotation class AdScope
