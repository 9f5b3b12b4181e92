/*
 * Declares a qualifier, kept in the binary, that tells injected bindings of the same type apart.
 */
package ru.pelraro.mediascope

import javax.inject.Qualifier
import kotlin.annotation.AnnotationRetention.BINARY

@Qualifier
@Retention(BINARY)
annotation class RealMediascopeApi
