/*
 * Dagger qualifier, kept in class files, tagging the startup dispatcher and scope bindings.
 */
package ru.pelraro.dependencies

import javax.inject.Qualifier
import kotlin.annotation.AnnotationRetention
import kotlin.annotation.Retention

@Retention(AnnotationRetention.BINARY)
@Qualifier
annotation class AppStartupScope
