/*
 * Logs a storyId_partNumber tag, then suspends while the repository marks that story part viewed.
 */
package ru.pelraro.stories.domain

import ru.pelraro.stories.model.source.StoriesRepository
import ru.pelraro.util.log.Logger

class StoryPartViewedUseCase(
    private val repository: StoriesRepository,
    private val logger: Logger
) {

    suspend fun markPartViewed(storyId: String, partNumber: Int) {
        logger.d("story part viewed ${storyId}_$partNumber")
        repository.markPartViewed(storyId, partNumber)
    }
}
