/*
 * Qualifier that tells the String provided by SecondFactorModule apart from other String bindings.
 */
package ru.pelraro.authorizationsdk.di

import javax.inject.Qualifier

@Qualifier
@Retention(AnnotationRetention.BINARY)
annotation class BuildTypeAccountType
