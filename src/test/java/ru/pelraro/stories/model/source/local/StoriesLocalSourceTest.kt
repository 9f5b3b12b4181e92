/*
 * Tests StoriesLocalSource against an in-memory Room StoriesDatabase that all sources in a test
 * share. Each check builds a new source with newSource(), so a value read by a fresh instance
 * shows it was stored in Room and not just held by one instance. The first test saves StoryDto
 * objects and checks their mapping to Story. The second reads before any save, then saves and
 * views. The third inserts StoryEntity rows through the DAO to set creation and view times before
 * asking for the sorted list.
 */
package ru.pelraro.stories.model.source.local

import androidx.room.Room
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import ru.pelraro.stories.StoriesConfiguration
import ru.pelraro.stories.model.dto.StoryDto
import ru.pelraro.stories.model.entity.StoryEntity
import ru.pelraro.stories.model.entity.StoryPreviewEntity
import ru.pelraro.util.log.EmptyLogger

/**
 * Stories from the server are kept in Room; loading drops those older than the configured
 * lifetime, lists unviewed ones first, and viewing a part stamps the story as viewed.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class StoriesLocalSourceTest {

    /**
     * One database is shared by every source the test builds and is closed in tearDown.
     */
    private val db = Room.inMemoryDatabaseBuilder(RuntimeEnvironment.getApplication(), StoriesDatabase::class.java)
        .allowMainThreadQueries()
        .build()

    /** Lifetime as sent in the remote configuration. */
    private val config = object : StoriesConfiguration {
        // The 24-hour lifetime is the cutoff the sorting test depends on: rows made 1, 2 and 3
        // hours ago stay, and the one made 25 hours ago is past it.
        override val lifetimeHours = 24
        override val slideDurationSeconds = 5
    }

    /**
     * Every call gives a new instance over the same database, so anything one instance keeps in
     * memory is absent from the next.
     */
    private fun newSource() = StoriesLocalSource(db, Dispatchers.Unconfined, EmptyLogger(), config)

    @After
    fun tearDown() = db.close()

    @Test
    fun savedStoryIsLoadedWithOrderedPartsAndViewingPersists() = runBlocking {
        val action = StoryDto.StoryPartAction("Open", "mail://inbox", "#fff", null)
        // Parts are handed over as 2 then 1; after reloading they must come back in ascending
        // partNumber, [1, 2].
        newSource().saveStories(listOf(StoryDto("s1", StoryDto.StoryPreviewDto("thumb"), listOf(
            StoryDto.StoryPartDto(2, "img2", "t2", null, null),
            StoryDto.StoryPartDto(1, "img1", "t1", "text", action),
        ))))

        val source = newSource()
        val story = source.getStories(sorted = false).single()
        assertEquals(listOf(1, 2), story.parts.map { it.partNumber })
        // The DTO action maps field by field onto StoryPartAction, and a part saved with a null
        // action loads with a null action.
        assertEquals(Story.StoryPart.StoryPartAction("Open", "mail://inbox", "#fff", null), story.parts[0].action)
        assertNull(story.parts[1].action)
        assertNull(story.dateViewed)

        // Viewing part 2 must flag that part and also set the story's dateViewed, which a third,
        // fresh source reads back.
        source.updateStoryPartViewed("s1", 2)
        assertTrue(source.findStoryPart("s1", 2)!!.isViewed)
        assertNotNull(newSource().getStories(sorted = false).single().dateViewed)
    }

    /**
     * The portal's resume may read the stories before the first load has saved them, and a part may be viewed
     * while another load saves them again.
     */
    @Test
    fun storiesSavedAfterAReadReachTheCache() = runBlocking {
        val source = newSource()
        // The read on an empty database returns an empty list; the save that follows must still be
        // seen by this same instance.
        assertEquals(emptyList<Story>(), source.getStories(sorted = false))
        source.saveStories(listOf(StoryDto("s1", StoryDto.StoryPreviewDto("thumb"),
            listOf(StoryDto.StoryPartDto(0, "img", "t", null, null)))))

        // Part number 0 is a valid part here, as it is the only one saved.
        source.updateStoryPartViewed("s1", 0)
        assertTrue(source.findStoryPart("s1", 0)!!.isViewed)
        assertEquals("s1", source.getStories(sorted = true).single().id)
    }

    @Test
    fun dropsExpiredStoriesAndSortsUnviewedFirst() = runBlocking {
        val now = System.currentTimeMillis()
        // dateCreated is now minus hoursAgo in millis; a viewed story gets dateViewed = now, an
        // unviewed one null.
        fun story(id: String, hoursAgo: Long, viewed: Boolean) = StoryEntity(
            id = id,
            dateCreated = now - TimeUnit.HOURS.toMillis(hoursAgo),
            dateViewed = if (viewed) now else null,
            storyPreview = StoryPreviewEntity("thumb")
        )
        val dao = db.getStoryDao()
        // Rows go in out of their expected order, so only the sort can produce the asserted list.
        dao.insertStory(story("viewedOld", 3, viewed = true))
        dao.insertStory(story("newer", 1, viewed = false))
        dao.insertStory(story("older", 2, viewed = false))
        dao.insertStory(story("expired", 25, viewed = false))

        val ids = newSource().getStories(sorted = true).map { it.id }

        // Unviewed stories come first, oldest first (older at 2 h before newer at 1 h), then the
        // viewed one; expired, at 25 h against a 24 h lifetime, is dropped.
        assertEquals(listOf("older", "newer", "viewedOld"), ids)
    }
}
