/*
 * Drives a StoriesRepository built over an in-memory Room StoriesDatabase and a
 * StoriesRemoteSource whose JSON comes from a mutable field, with a LoadStoriesUseCase on top. The
 * single test sets that field, calls loadStories, then reads through the repository's getStories
 * value, so decoding, storage and emission are checked together. Both sources get
 * Dispatchers.Unconfined, which starts their work on the runBlocking thread instead of a thread
 * pool.
 */
package ru.pelraro.stories.model.source

import androidx.room.Room
import com.squareup.moshi.Moshi
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import ru.pelraro.stories.StoriesConfiguration
import ru.pelraro.stories.domain.LoadStoriesUseCase
import ru.pelraro.stories.model.source.local.StoriesDatabase
import ru.pelraro.stories.model.source.local.StoriesLocalSource
import ru.pelraro.stories.model.source.remote.StoriesRemoteSource
import ru.pelraro.util.log.EmptyLogger

/**
 * Stories: the stories JSON of the remote configuration is decoded, stored in Room and
 * emitted to the viewer; an empty or broken answer keeps the stories already stored.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class StoriesRepositoryTest {

    /**
     * allowMainThreadQueries lets Room run queries on the test thread, where runBlocking and the
     * Unconfined dispatcher run them.
     */
    private val db = Room.inMemoryDatabaseBuilder(RuntimeEnvironment.getApplication(), StoriesDatabase::class.java)
        .allowMainThreadQueries()
        .build()

    private val config = object : StoriesConfiguration {
        override val lifetimeHours = 24
        override val slideDurationSeconds = 5
    }

    /** What the remote configuration currently hands out as stories JSON. */
    private var remoteJson = ""

    /**
     * The remote source gets a lambda over remoteJson, which reads the field each time it is
     * invoked, so reassigning the field between loads changes what the next load decodes.
     */
    private val repository = StoriesRepository(
        StoriesLocalSource(db, Dispatchers.Unconfined, EmptyLogger(), config),
        StoriesRemoteSource({ remoteJson }, Moshi.Builder().build(), Dispatchers.Unconfined, EmptyLogger()),
        EmptyLogger()
    )

    @After
    fun tearDown() = db.close()

    @Test
    fun loadedStoriesAreStoredAndEmittedAndBadAnswersKeepThem() = runBlocking {
        val useCase = LoadStoriesUseCase(repository, EmptyLogger())
        remoteJson = """[{"id":"s1","preview":{"thumbnailUrl":"t"},"parts":[
            {"number":1,"imageUrl":"i1","title":"Hello","text":null,"action":null}]}]"""

        useCase.loadStories()
        val story = repository.getStories().value.single()
        assertEquals("s1", story.id)
        assertEquals("Hello", story.parts.single().title)

        // Neither the empty array nor the unparseable text may clear s1; the assertion comes only
        // after both loads.
        remoteJson = "[]"
        useCase.loadStories()
        remoteJson = "{not json"
        useCase.loadStories()
        assertEquals(listOf("s1"), repository.getStories().value.map { it.id })

        // The view flag is written through the repository and read back through it; the !! fails
        // the test if part 1 of s1 is not found.
        repository.markPartViewed("s1", 1)
        assertTrue(repository.getStoryPart("s1", 1)!!.isViewed)
    }
}
