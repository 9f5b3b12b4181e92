/*
 * Keeps stories in a database and in an in-memory list that all its methods share; the list is
 * replaced with a new one on each change, never edited in place. getStories deletes stories older
 * than the configured lifetime and fills the list. saveStories writes new stories through the DAOs
 * and reloads the list. updateStoryPartViewed records the story's first view date, swaps in a copy
 * with the part marked viewed and deletes that part's row. Database reads use two raw SQL queries
 * whose rows are joined in memory by story id, and getStories or saveStories must run before
 * updateStoryPartViewed or findStoryPart.
 */
package ru.pelraro.stories.model.source.local

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import ru.pelraro.stories.StoriesConfiguration
import ru.pelraro.stories.model.dto.StoryDto
import ru.pelraro.stories.model.entity.StoryEntity
import ru.pelraro.stories.model.entity.StoryPartActionEntity
import ru.pelraro.stories.model.entity.StoryPartEntity
import ru.pelraro.stories.model.entity.StoryPreviewEntity
import ru.pelraro.stories.model.entity.StoryRelation
import ru.pelraro.util.log.Logger
import java.util.concurrent.TimeUnit

class StoriesLocalSource(
    private val db: StoriesDatabase,
    private val dispatcher: CoroutineDispatcher,
    private val logger: Logger,
    private val configuration: StoriesConfiguration,
) {

    /**
     * Null until the first load and never set back to null, so getStories reads the database once
     * per instance and serves the list after that.
     */
    private var cachedStories: List<Story>? = null

    // Reads, saves and marks run one at a time: a read between a save's writes would cache a half-saved story
    // (the portal's resume reads while its first load saves).
    private val mutex = Mutex()

    /**
     * Throws until getStories or saveStories has filled the cache, so updateStoryPartViewed and
     * findStoryPart need one of them first.
     */
    private val stories: List<Story>
        get() = cachedStories ?: throw IllegalStateException("cached stories is null?")

    suspend fun getStories(sorted: Boolean): List<Story> = mutex.withLock {
        if (cachedStories == null) {
            // With lifetimeHours 24 and the clock at 100_000_000 ms, the threshold is 100_000_000
            // - 86_400_000 = 13_600_000 ms, which is passed to deleteOlderThan.
            val howManyHours = configuration.lifetimeHours
            val thresholdDate = System.currentTimeMillis() - TimeUnit.HOURS.toMillis(
                howManyHours.toLong()
            )
            logger.d("load stories for date $thresholdDate")
            withContext(dispatcher) {
                // Deletes expired stories and caches the rest (saveStories reads them again).
                db.getStoryDao().deleteOlderThan(thresholdDate)
                cachedStories = readStoryRelations().map { Story.fromRelation(it) }
            }
        }

        // The sorted list replaces the cache, so later unsorted calls and the index lookups in
        // updateStoryPartViewed see this order.
        if (sorted) {
            // Unviewed stories first, then by creation date
            cachedStories = stories
                .sortedWith(compareBy({ it.dateViewed != null }, { it.dateCreated }))
        }

        // Returns the cached list object itself; later changes swap in a new list rather than
        // editing this one.
        stories
    }

    suspend fun saveStories(storiesDto: List<StoryDto>) = mutex.withLock {
        withContext(dispatcher) {
            db.getStoryDao().saveStories(storiesDto, db.getStoryPartDao())
            // A read before the save (the portal's resume) cached none of them: read them again, so a part
            // viewed before the next read finds its story.
            cachedStories = readStoryRelations().map { Story.fromRelation(it) }
        }
    }

    suspend fun updateStoryPartViewed(storyId: String, partNumber: Int): Unit = mutex.withLock {
        withContext(dispatcher) {
            // indexOfFirst gives -1 when no story has this id, so getOrNull yields null and the
            // cache is left as it was, while the part row below is still deleted.
            val storyIndex = stories.indexOfFirst { it.id == storyId }
            val story = stories.getOrNull(storyIndex)
            if (story != null) {
                val newTime = System.currentTimeMillis()
                // Only a story's first view writes its view date; later views keep the stored
                // date, as markPartViewed also does.
                if (story.dateViewed == null) {
                    db.getStoryDao().updateDateViewed(
                        storyId = storyId,
                        dateViewed = newTime
                    )
                }
                // Copies the list before replacing one element, so lists already returned by
                // getStories keep their old contents.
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

    /** Reads every stored story with its parts (parts in part number order). */
    private fun readStoryRelations(): List<StoryRelation> {
        val parts = HashMap<String, MutableList<StoryPartEntity>>()
        db.query(
            "SELECT part_number, isViewed, imageUrl, title, text, story_id, id, action_text, " +
                "action_deeplink, action_btnColor, action_textColor FROM ${StoryPartEntity.TABLE_NAME} " +
                "ORDER BY part_number",
            null
        ).use { c ->
            while (c.moveToNext()) {
                // An action is built only when both its text and its deeplink are non-null; the
                // two colour columns are passed on as read.
                val actionText = c.getString(7)
                val actionDeeplink = c.getString(8)
                val part = StoryPartEntity(
                    partNumber = c.getInt(0),
                    isViewed = c.getInt(1) != 0,
                    imageUrl = c.getString(2),
                    title = c.getString(3),
                    text = c.getString(4),
                    action = if (actionText != null && actionDeeplink != null) {
                        StoryPartActionEntity(actionText, actionDeeplink, c.getString(9), c.getString(10))
                    } else {
                        null
                    },
                    storyId = c.getString(5),
                    id = c.getString(6)
                )
                // Groups parts by story id, and because the query is ordered by part_number each
                // group ends up ascending, so parts stored as 3, 1, 2 come out as 1, 2, 3.
                parts.getOrPut(part.storyId) { ArrayList() }.add(part)
            }
        }
        val result = ArrayList<StoryRelation>()
        db.query(
            "SELECT id, dateCreated, dateViewed, thumbnailUrl FROM ${StoryEntity.TABLE_NAME}",
            null
        ).use { c ->
            while (c.moveToNext()) {
                val story = StoryEntity(
                    id = c.getString(0),
                    dateCreated = c.getLong(1),
                    dateViewed = if (c.isNull(2)) null else c.getLong(2),
                    storyPreview = StoryPreviewEntity(c.getString(3))
                )
                // A story with no part rows gets an empty list, and parts whose story_id has no
                // story row are never attached.
                result.add(StoryRelation(story, parts[story.id].orEmpty()))
            }
        }
        return result
    }

    /**
     * Returns null when no cached story has this id or that story has no part with this number;
     * unlike the suspend methods, it does not wait on the mutex.
     */
    fun findStoryPart(storyId: String, partNumber: Int): Story.StoryPart? {
        val story = stories.firstOrNull { it.id == storyId }
        return story?.parts?.firstOrNull { it.partNumber == partNumber }
    }

    /**
     * Keeps an existing dateViewed, so a story first viewed at 500 still shows 500 when a later
     * part is viewed at 900.
     */
    private fun Story.markPartViewed(
        partNumber: Int,
        dateViewed: Long
    ): Story {
        val partIndex = parts.indexOfFirst { it.partNumber == partNumber }
        return copy(
            dateViewed = this.dateViewed ?: dateViewed,
            parts = parts.toMutableList().apply {
                set(partIndex, parts[partIndex].copy(isViewed = true))
            }
        )
    }
}
