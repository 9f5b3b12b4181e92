package ru.pelraro.qr_auth.di

import javax.inject.Qualifier

/**
 * Qualifier for QR login asserter dependency
 */
@Qualifier
@Retention(AnnotationRetention.BINARY)
annotation class QrLoginAsserter
