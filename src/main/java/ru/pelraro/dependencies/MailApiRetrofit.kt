package ru.pelraro.dependencies

import javax.inject.Qualifier

/**
 * Marks the mail API Retrofit so it is injected apart from any unqualified Retrofit binding.
 */
@Qualifier
@Retention(AnnotationRetention.BINARY)
annotation class MailApiRetrofit
