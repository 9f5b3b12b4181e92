/*
 * Maps the repository's story list stream into a Stories or Empty state, logging each list and
 * state. It also passes load requests and sorted re-emit requests straight to the repository. The
 * state flow shows whatever the repository emits after those calls.
 */
package ru.pelraro.stories.domain

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.mapNotNull
import kotlinx.coroutines.flow.onEach
import ru.pelraro.stories.model.source.StoriesRepository
import ru.pelraro.stories.model.source.local.Story
import ru.pelraro.util.log.Logger

class LoadStoriesUseCase(
    private val repository: StoriesRepository,
    private val logger: Logger
) {

    val state: Flow<StoriesState> = repository.getStories()
        .mapNotNull { list ->
            logger.d("map $list")
            // mapNotNull never drops a value here, because both branches are non-null; an empty
            // list becomes Empty instead of being filtered out.
            if (list.isNotEmpty()) {
                StoriesState.Stories(list)
            } else {
                StoriesState.Empty
            }
        }
        .onEach { state -> logger.d("post $state") }

    suspend fun loadStories() {
        logger.d("loadStories")
        repository.loadStories()
    }

    suspend fun loadStoriesSorted(sortByViewed: Boolean) {
        repository.emitStories(sortByViewed)
    }

    sealed interface StoriesState {
        data class Stories(
            val stories: List<Story>
        ) : StoriesState {
            /**
             * Compact log form: each story becomes id, underscore, dateViewed, joined with ", ".
             */
            override fun toString(): String =
                stories.joinToString {
                    it.id + "_" + it.dateViewed
                }
        }

        object Empty : StoriesState
    }
}
