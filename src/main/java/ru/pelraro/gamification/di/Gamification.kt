/*
 * Dagger qualifier with binary retention, used to tell apart bindings of the same type.
 */
package ru.pelraro.gamification.di

import kotlin.annotation.AnnotationRetention
import kotlin.annotation.Retention

import javax.inject.Qualifier

@Qualifier
@Retention(AnnotationRetention.BINARY)
annotation class Gamification
