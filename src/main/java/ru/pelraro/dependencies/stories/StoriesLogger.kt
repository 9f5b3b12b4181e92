package ru.pelraro.dependencies.stories

import javax.inject.Qualifier

/**
 * Marks the "Stories" logger of the stories view models.
 */
@Qualifier
@Retention(AnnotationRetention.BINARY)
annotation class StoriesLogger
