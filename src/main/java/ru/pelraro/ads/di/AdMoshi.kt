package ru.pelraro.ads.di

import javax.inject.Qualifier

/**
 * Marks the Moshi with the ads adapters (polymorphic content, raw JSON, empty strings as null).
 */
@Qualifier
@Retention(AnnotationRetention.BINARY)
annotation class AdMoshi
