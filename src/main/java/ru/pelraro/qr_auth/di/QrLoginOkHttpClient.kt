/*
 * Marks the OkHttpClient that carries the QR login retry and logging interceptors.
 */
package ru.pelraro.qr_auth.di

import javax.inject.Qualifier

@Retention(AnnotationRetention.BINARY)
@Qualifier
internal annotation class QrLoginOkHttpClient
