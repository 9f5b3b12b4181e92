/*
 * Qualifier marking the release fetcher's own config and logger bindings.
 */
package ru.pelraro.releasefetcher

import javax.inject.Qualifier

@Qualifier
@Retention(AnnotationRetention.BINARY)
annotation class ReleaseFetcher
