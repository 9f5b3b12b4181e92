/*
 * Five qualifiers with binary retention: they stay in the class files for annotation processing
 * but can't be read through reflection at run time.
 */
package ru.pelraro.dependencies

import javax.inject.Qualifier

/**
 * Qualifiers that tell apart the coroutine dispatchers CoroutinesModule provides.
 */
@Qualifier
@Retention(AnnotationRetention.BINARY)
annotation class Default

@Qualifier
@Retention(AnnotationRetention.BINARY)
annotation class IO

@Qualifier
@Retention(AnnotationRetention.BINARY)
annotation class Main

@Qualifier
@Retention(AnnotationRetention.BINARY)
annotation class MainImmediate

@Qualifier
@Retention(AnnotationRetention.BINARY)
annotation class Cpu
