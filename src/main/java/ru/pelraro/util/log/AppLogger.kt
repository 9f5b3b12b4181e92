/*
 * Injection qualifier, stored in class files but not visible to runtime reflection.
 */
package ru.pelraro.util.log

import javax.inject.Qualifier
import kotlin.annotation.AnnotationRetention
import kotlin.annotation.Retention

@Qualifier
@Retention(AnnotationRetention.BINARY)
annotation class AppLogger
