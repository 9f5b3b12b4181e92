package ru.pelraro.auth.xmail

import javax.inject.Qualifier

/**
 * Qualifier for new auth external enabled flag
 */
@Qualifier
@Retention(AnnotationRetention.BINARY)
annotation class NewAuthExternalEnabled
