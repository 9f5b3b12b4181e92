/*
 * Supplies the raw stories JSON text from a suspendable source.
 */
package ru.pelraro.stories.model.source.remote

fun interface StoriesProvider {
    suspend fun loadStoriesJson(): String
}
