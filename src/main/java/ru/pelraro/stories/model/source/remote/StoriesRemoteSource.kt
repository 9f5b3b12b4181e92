/*
 * Fetches stories JSON from a provider on the given dispatcher and parses it with Moshi into story
 * DTOs, falling back to an empty list when parsing fails or yields null.
 */
package ru.pelraro.stories.model.source.remote

import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext
import ru.pelraro.stories.model.dto.StoryDto
import ru.pelraro.util.log.Logger

class StoriesRemoteSource(
    private val provider: StoriesProvider,
    private val moshi: Moshi,
    private val dispatcher: CoroutineDispatcher,
    private val logger: Logger,
) {

    suspend fun loadStories(): List<StoryDto> = withContext(dispatcher) {
        val json = provider.loadStoriesJson()
        val type = Types.newParameterizedType(List::class.java, StoryDto::class.java)
        // Only parsing is guarded, so an exception thrown by the provider propagates to the
        // caller.
        try {
            moshi.adapter<List<StoryDto>>(type).fromJson(json) ?: emptyList()
        } catch (exception: Exception) {
            logger.e("stories json invalid", exception)
            emptyList()
        }
    }
}
