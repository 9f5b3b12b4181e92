package ru.pelraro.stories.model.source.local

import androidx.compose.runtime.internal.StabilityInferred
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext
import ru.pelraro.stories.StoriesConfiguration
import ru.pelraro.stories.model.dto.StoryDto
import ru.pelraro.util.log.Logger
import java.util.concurrent.TimeUnit

@StabilityInferred(parameters = 0)
class StoriesLocalSource(
    private val db: StoriesDatabase,
    private val dispatcher: CoroutineDispatcher,
    private val logger: Logger,
    private val configuration: StoriesConfiguration,
) {

    private var cachedStories: List<Story>? = null

    /**
     * Throws until getStories has filled the cache, so updateStoryPartViewed and findStoryPart
     * need a prior getStories call.
     */
    private val stories: List<Story>
        get() = cachedStories ?: throw IllegalStateException("cached stories is null?")

    suspend fun getStories(sorted: Boolean): List<Story> {
        if (cachedStories == null) {
            val howManyHours = configuration.lifetimeHours
            // For example, 24 cache hours gives a threshold of now minus 86,400,000 ms.
            val thresholdDate = System.currentTimeMillis() - TimeUnit.HOURS.toMillis(
                howManyHours.toLong()
            )
            logger.d("load stories for date $thresholdDate")
            withContext(dispatcher) {
                // Loads only once per instance. It deletes expired stories and caches the rest, so
                // later saveStories calls never reach the cache.
                cachedStories = db.getStoryDao().deleteOlderThan(thresholdDate)
                    .map { Story.fromRelation(it) }
            }
        }

        // The sorted list replaces the cache, so later unsorted calls also return this order.
        if (sorted) {
            // Unviewed stories first, then by creation date
            cachedStories = stories
                .sortedWith(compareBy({ it.dateViewed != null }, { it.dateCreated }))
        }

        return stories
    }

    suspend fun saveStories(storiesDto: List<StoryDto>) {
        withContext(dispatcher) {
            db.getStoryDao().saveStories(storiesDto, db.getStoryPartDao())
        }
    }

    suspend fun updateStoryPartViewed(storyId: String, partNumber: Int) {
        withContext(dispatcher) {
            val storyIndex = stories.indexOfFirst { it.id == storyId }
            val story = stories.getOrNull(storyIndex)
            if (story != null) {
                val newTime = System.currentTimeMillis()
                // Only the first viewed part stamps the story's date. markPartViewed likewise
                // keeps an existing dateViewed.
                if (story.dateViewed == null) {
                    db.getStoryDao().updateDateViewed(
                        storyId = storyId,
                        dateViewed = newTime
                    )
                }
                // Builds a new list, so lists returned earlier keep their old contents.
                cachedStories = stories.toMutableList().apply {
                    var newStory: Story = story.markPartViewed(
                        partNumber = partNumber,
                        dateViewed = newTime,
                    )
                    set(index = storyIndex, element = newStory)
                }
            }
            // A part's id is the story id and the part number joined by "_" (StoryPartEntity.id)
            db.getStoryPartDao().deletePartById("${storyId}_$partNumber")
        }
    }

    fun findStoryPart(storyId: String, partNumber: Int): Story.StoryPart? {
        val story = stories.firstOrNull { it.id == storyId }
        val part = story?.parts?.firstOrNull { it.partNumber == partNumber }
        return part
    }

    private fun Story.markPartViewed(
        partNumber: Int,
        dateViewed: Long
    ): Story {
        // partNumber must exist in parts, or index -1 makes set throw.
        val partIndex = parts.indexOfFirst { it.partNumber == partNumber }
        return copy(
            dateViewed = this.dateViewed ?: dateViewed,
            parts = parts.toMutableList().apply {
                set(partIndex, parts[partIndex].copy(isViewed = true))
            }
        )
    }
}
