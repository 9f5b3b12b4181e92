/*
 * Drives a paged stories screen: it keeps per-story pager positions keyed by story id, turns the
 * loaded stories into a UI state, and handles user events. Events go through the lazy handler,
 * which changes the pagerStates map and then emits into updates. The state flow combines updates
 * with the loaded stories and rebuilds the whole UI state from the map each time. setStoryId has
 * to run first, because nothing reaches state until updates has emitted at least once. One-off
 * navigation results leave through effects.
 */
package ru.pelraro.stories.ui.pager

import ru.pelraro.dependencies.stories.StoriesLogger
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.launch
import ru.pelraro.march.viewmodel.createEventHandler
import ru.pelraro.march.viewmodel.viewModelStateIn
import ru.pelraro.stories.StoriesAnalytics
import ru.pelraro.stories.StoriesConfiguration
import ru.pelraro.stories.domain.LoadStoriesUseCase
import ru.pelraro.stories.domain.PartActionHandleUseCase
import ru.pelraro.stories.domain.StoryPartViewedUseCase
import ru.pelraro.stories.model.source.local.Story
import ru.pelraro.util.log.Logger

@HiltViewModel
class StoriesViewModel @Inject constructor(
    val dispatcher: CoroutineDispatcher,
    val eventDispatcher: CoroutineDispatcher,
    private val loadStories: LoadStoriesUseCase,
    private val storyPartViewed: StoryPartViewedUseCase,
    private val analytics: StoriesAnalytics,
    private val actionHandler: PartActionHandleUseCase,
    private val configuration: StoriesConfiguration,
    @StoriesLogger log: Logger
) : ViewModel() {
    private val logger = log.createLogger("StoriesViewModel")

    /**
     * Holds the source of truth for navigation, and the UI state is only a projection of it. Each
     * entry records whether that story is the one on screen and which part number it is on.
     * Stories with no entry are shown at part 0.
     */
    private val pagerStates = hashMapOf<String, StoryPagerState>()

    sealed interface Event {
        data class Scrolled(val page: Int) : Event

        object Next : Event

        object Previous : Event

        object CloseClick : Event

        object SwipeToClose : Event

        data class StoryPartActionClicked(val storyId: String, val partNumber: Int) : Event
    }

    sealed interface Effect {
        object Finish : Effect

        object FinishBySwipe : Effect
    }

    /**
     * currentStory is an index into stories, not a story id.
     */
    data class StoriesUiState(
        val stories: List<StoryUiState>,
        val currentStory: Int,
    ) {
        /**
         * currentPart is an index into parts, not a partNumber, and slideDurationInSeconds is
         * taken from the configuration for each story.
         */
        data class StoryUiState(
            val id: String,
            val currentPart: Int,
            val parts: List<StoryPart>,
            val slideDurationInSeconds: Int,
        ) {
            data class StoryPart(
                val partNumber: Int,
                val image: String,
                val title: String?,
                val text: String?,
                val action: StoryAction?,
            ) {
                data class StoryAction(
                    val actionText: String,
                    val actionDeeplink: String,
                    val btnColor: String?,
                    val textColor: String?
                )
            }
        }
    }

    /**
     * Acts as a trigger only, since its value is Unit. Because combine waits for every source to
     * emit once, state stays at its initial null until the first emitUpdate. With replay = 1, a
     * collector that arrives late still gets that first trigger.
     */
    private val updates = MutableSharedFlow<Unit>(replay = 1)

    /**
     * There is no replay, so an effect emitted while nobody collects effects is dropped.
     */
    private val mutableEffects = MutableSharedFlow<Effect>()
    val effects: SharedFlow<Effect> = mutableEffects.asSharedFlow()

    /**
     * This is built lazily on first access, and goNext, goPrevious and scrollTo read its current
     * value synchronously. An empty loaded result maps to an empty list with currentStory 0.
     */
    val state: StateFlow<StoriesUiState?> by lazy {
        viewModelStateIn<StoriesUiState?>(
            dispatcher,
            logger,
            null,
            combine(updates, loadStories.state) { _, storiesState ->
                logger.d("new state=$storiesState")
                when (storiesState) {
                    is LoadStoriesUseCase.StoriesState.Empty -> StoriesUiState(emptyList(), 0)
                    is LoadStoriesUseCase.StoriesState.Stories -> buildUiState(storiesState)
                }
            }
        )
    }

    /**
     * Next and Previous only change pagerStates, so they call emitUpdate to rebuild the state.
     * Scrolled does the same inside scrollTo.
     */
    val handler by lazy {
        viewModelScope.createEventHandler(
            dispatcher = eventDispatcher,
            logger = logger,
            minInterval = 200,
        ) { event: Event ->
            when (event) {
                Event.CloseClick -> {
                    analytics.storiesCloseClick()
                    emitFinish()
                }
                is Event.Scrolled -> {
                    scrollTo(event.page)
                }
                Event.Next -> {
                    goNext()
                    emitUpdate()
                }
                Event.Previous -> {
                    goPrevious()
                    emitUpdate()
                }
                is Event.StoryPartActionClicked -> {
                    // The action is handled and logged to analytics before the screen is finished.
                    actionHandler.handlePartAction(event.storyId, event.partNumber)
                    analytics.storyActionClicked(event.storyId, event.partNumber)
                    emitFinish()
                }
                Event.SwipeToClose -> {
                    analytics.storiesClosedBySwipe()
                    emitFinishBySwipe()
                }
            }
        }
    }

    /**
     * The emit is launched so the caller does not suspend, and the state rebuild happens
     * asynchronously after the map change.
     */
    private fun emitUpdate() {
        viewModelScope.launch {
            updates.emit(Unit)
        }
    }

    /**
     * The analytics call runs synchronously, while persisting the viewed mark is launched in
     * viewModelScope.
     */
    private fun markPartViewed(storyId: String, partNumber: Int) {
        analytics.storyPartViewed(storyId, partNumber)
        viewModelScope.launch {
            storyPartViewed.markPartViewed(
                storyId = storyId,
                partNumber = partNumber
            )
        }
    }

    private fun emitFinish() {
        viewModelScope.launch {
            mutableEffects.emit(Effect.Finish)
        }
    }

    private fun emitFinishBySwipe() {
        viewModelScope.launch {
            mutableEffects.emit(Effect.FinishBySwipe)
        }
    }



    /**
     * If several entries have isCurrent true, the last matching index wins. If none does,
     * currentStory stays 0.
     */
    private fun buildUiState(stories: LoadStoriesUseCase.StoriesState.Stories): StoriesUiState {
        var currentStory = 0
        val list = buildList(capacity = stories.stories.size) {
            stories.stories.forEachIndexed { index, story ->
                val pagerState = pagerStates[story.id]
                if (pagerState?.isCurrent == true) {
                    currentStory = index
                }
                add(
                    buildStoryUiState(
                        story = story,
                        currentPartNumber = pagerState?.partNumber ?: 0
                    )
                )
            }
        }
        return StoriesUiState(
            stories = list,
            currentStory = currentStory
        )
    }

    /**
     * This maps the stored partNumber to an index. For example, parts numbered 0, 1, 2 with a
     * stored partNumber of 1 give currentPart 1. If no part matches, the index falls back to 0.
     */
    private fun buildStoryUiState(story: Story, currentPartNumber: Int): StoriesUiState.StoryUiState {
        var currentPart = 0
        val parts = buildList(capacity = story.parts.size) {
            story.parts.forEachIndexed { index, part ->
                if (part.partNumber == currentPartNumber) {
                    currentPart = index
                }
                add(
                    StoriesUiState.StoryUiState.StoryPart(
                        partNumber = part.partNumber,
                        image = part.imageUrl,
                        title = part.title,
                        text = part.text,
                        action = part.action?.let {
                            StoriesUiState.StoryUiState.StoryPart.StoryAction(
                                actionText = it.text,
                                actionDeeplink = it.deeplink,
                                btnColor = it.btnColor,
                                textColor = it.textColor
                            )
                        }
                    )
                )
            }
        }
        return StoriesUiState.StoryUiState(
            id = story.id,
            currentPart = currentPart,
            parts = parts,
            slideDurationInSeconds = configuration.slideDurationSeconds
        )
    }

    /**
     * partNumber is compared against StoryPart.partNumber and is not used as an index.
     */
    data class StoryPagerState(
        val isCurrent: Boolean,
        val partNumber: Int,
    )

    /**
     * With byScroll false, a tap first steps within the story. With 3 parts and currentPart 1, 3 >
     * 2 holds, so the stored partNumber goes up by one. Otherwise it moves to the next story at
     * part 0 and marks that part viewed, and past the last story it finishes. The caller emits the
     * update.
     */
    internal fun goNext(byScroll: Boolean = false) {
        val uiState = state.value!!
        val list = uiState.stories
        val currentStory = list[uiState.currentStory]
        val pagerState = pagerStates[currentStory.id]!!
        if (!byScroll && currentStory.parts.size > currentStory.currentPart + 1) {
            //если есть куда, переключаем part внутри сторика
            val newState = StoryPagerState(pagerState.isCurrent, pagerState.partNumber + 1)
            pagerStates[currentStory.id] = newState
            markPartViewed(currentStory.id, newState.partNumber)
        } else if (list.size > uiState.currentStory + 1) {
            //если пейджер не на последнем сторике переключаем страницу
            pagerStates[currentStory.id] = StoryPagerState(false, pagerState.partNumber)

            val nextStory = list[uiState.currentStory + 1]
            val nextState = StoryPagerState(true, 0)
            pagerStates[nextStory.id] = nextState
            markPartViewed(nextStory.id, nextState.partNumber)
        } else {
            emitFinish()
        }
    }

    /**
     * This mirrors goNext but marks nothing as viewed. On the first part of the first story it
     * does nothing.
     */
    internal fun goPrevious(byScroll: Boolean = false) {
        val uiState = state.value!!
        val list = uiState.stories
        val currentStory = list[uiState.currentStory]
        val pagerState = pagerStates[currentStory.id]!!
        if (!byScroll && currentStory.currentPart != 0) {
            //если есть куда, переключаем part внутри сторика
            pagerStates[currentStory.id] = StoryPagerState(pagerState.isCurrent, pagerState.partNumber - 1)
        } else if (uiState.currentStory != 0) {
            //если пейджер не на первом сторике переключаем страницу назад
            pagerStates[currentStory.id] = StoryPagerState(false, 0)

            val previousStory = list[uiState.currentStory - 1]
            // The previous story's UI index currentPart is stored here as its partNumber.
            pagerStates[previousStory.id] = StoryPagerState(true, previousStory.currentPart)
        }
    }

    /**
     * Passing byScroll = true skips part stepping, so only a story change happens. Either branch
     * moves by exactly one story, whatever the distance between page and currentStory. An equal
     * page changes nothing, but the update is still emitted.
     */
    private fun scrollTo(page: Int) {
        val uiState = state.value!!
        if (page > uiState.currentStory) {
            goNext(true)
        } else if (page < uiState.currentStory) {
            goPrevious(true)
        }

        emitUpdate()
    }

    /**
     * This marks the given story as current at part 0 and records part 0 as viewed. Its emitUpdate
     * is also the first trigger that lets state produce a value.
     */
    fun setStoryId(storyId: String) {
        logger.d("setStoryId $storyId")
        pagerStates[storyId] = StoryPagerState(true, 0)
        markPartViewed(storyId, 0)
        emitUpdate()
    }
}
