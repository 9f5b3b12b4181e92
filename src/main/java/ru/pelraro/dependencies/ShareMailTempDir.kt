/*
 * Distinguishes the share-mail temporary directory from other File bindings in Dagger.
 */
package ru.pelraro.dependencies

import javax.inject.Qualifier

import kotlin.annotation.AnnotationRetention
import kotlin.annotation.Retention

@Qualifier
@Retention(AnnotationRetention.BINARY)
annotation class ShareMailTempDir
