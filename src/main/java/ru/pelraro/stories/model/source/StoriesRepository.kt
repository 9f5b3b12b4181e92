/*
 * Keeps the app's story list in a StateFlow that is always filled from the local source, never
 * straight from the network. loadStories fetches remote DTOs, stores them locally only when they
 * are non-empty and differ from the last remote result, then re-emits the sorted local list.
 * markPartViewed checks the last emitted list before writing, so an already-viewed part causes no
 * database update.
 */
package ru.pelraro.stories.model.source

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import ru.pelraro.stories.model.dto.StoryDto
import ru.pelraro.stories.model.source.local.StoriesLocalSource
import ru.pelraro.stories.model.source.local.Story
import ru.pelraro.stories.model.source.remote.StoriesRemoteSource
import ru.pelraro.util.log.Logger

class StoriesRepository(
    private val localSource: StoriesLocalSource,
    private val remoteSource: StoriesRemoteSource,
    private val logger: Logger,
) {

    private val mutableStories = MutableStateFlow<List<Story>>(emptyList())
    private val stories: StateFlow<List<Story>> = mutableStories.asStateFlow()

    // Last list received from the remote source, used to skip saving unchanged data
    private var cachedStories: List<StoryDto> = emptyList()

    fun getStoryPart(storyId: String, partNumber: Int): Story.StoryPart? {
        return localSource.findStoryPart(storyId, partNumber)
    }

    fun getStories(): StateFlow<List<Story>> = stories

    suspend fun emitStories(sorted: Boolean) {
        val localStories = localSource.getStories(sorted)
        logger.d("emit $localStories")
        mutableStories.emit(localStories)
    }

    suspend fun loadStories() {
        logger.d("loadStories")
        val remoteStories = remoteSource.loadStories()
        // An empty remote list never overwrites saved stories, and the local list is emitted
        // either way.
        if (remoteStories.isNotEmpty() && cachedStories != remoteStories) {
            cachedStories = remoteStories
            localSource.saveStories(remoteStories)
        }
        emitStories(sorted = true)
    }

    suspend fun markPartViewed(storyId: String, partNumber: Int) {
        logger.d("story part viewed ${storyId}_$partNumber")
        // Looks in the last emitted list rather than the database, so a story or part missing from
        // that list counts as not viewed and gets written.
        val isStoryViewed = stories.value.firstOrNull { story -> storyId == story.id }
            ?.parts
            ?.firstOrNull { part -> part.partNumber == partNumber }
            ?.isViewed ?: false
        if (!isStoryViewed) {
            localSource.updateStoryPartViewed(storyId, partNumber)
        }
    }
}
