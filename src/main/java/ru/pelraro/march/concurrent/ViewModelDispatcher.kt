package ru.pelraro.march.concurrent

import javax.inject.Qualifier
import kotlin.annotation.AnnotationRetention
import kotlin.annotation.Retention

/**
 * Dispatcher qualifier for ViewModelScope
 */
@Qualifier
@Retention(AnnotationRetention.RUNTIME)
internal annotation class ViewModelDispatcher
