/*
 * Dagger qualifier, retained at runtime, that separates bindings of the same type.
 */
package ru.pelraro.dependencies

import javax.inject.Qualifier
import kotlin.annotation.AnnotationRetention
import kotlin.annotation.Retention

@Retention(AnnotationRetention.RUNTIME)
@Qualifier
annotation class ApplicationScope
