/*
 * Builds the state for a stack of up to three story previews by combining the loaded stories, a
 * custom-theme flag and an expand state, and exposes the result as a StateFlow that starts at
 * Empty. UI events change the theme or expand flows, or ask the use case to reload in a given
 * order, and each change runs the combine again. Loading starts once in init. The stack-shown
 * analytics event fires on the first Stories emission only.
 */
package ru.pelraro.stories.ui.stack

import ru.pelraro.dependencies.stories.StoriesLogger
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.launch
import ru.pelraro.march.viewmodel.createEventHandler
import ru.pelraro.march.viewmodel.viewModelStateIn
import ru.pelraro.stories.StoriesAnalytics
import ru.pelraro.stories.domain.LoadStoriesUseCase
import ru.pelraro.stories.domain.LoadStoriesUseCase.StoriesState
import ru.pelraro.util.log.Logger

@HiltViewModel
class StoriesStackViewModel @Inject constructor(
    val dispatcher: CoroutineDispatcher,
    val eventDispatcher: CoroutineDispatcher,
    private val loadStoriesUseCase: LoadStoriesUseCase,
    @StoriesLogger private val logger: Logger,
    private val storiesAnalytics: StoriesAnalytics
) : ViewModel() {

    /**
     * Set after the first Stories emission so storiesStackShown is reported once per view model,
     * even though later emissions rebuild the state.
     */
    private var stackShown = false

    private val customThemeFlow = MutableStateFlow(value = false)

    val expandStateFlow = MutableStateFlow(StoriesExpandState.Collapsed)

    private val combinedFlow = combine(
        loadStoriesUseCase.state,
        customThemeFlow,
        expandStateFlow
    ) { storiesState, isCustomTheme, expandState ->
        when (storiesState) {
            is StoriesState.Empty -> State.Empty
            is StoriesState.Stories -> {
                // Only the first maxStackSize stories become previews, and a story counts as
                // viewed when dateViewed is non-null; for example, five stories give three
                // previews.
                val stack = storiesState.stories
                    .take(n = maxStackSize)
                    .map { State.StackState.StoryPreview(it.id, it.dateViewed != null, it.storyPreview.thumbnailUrl) }
                // Assumes Stories carries at least one story, since first() needs a non-empty
                // list; with two stories the third slot is null.
                val topStack = State.StackState.Triple(stack.first(), stack.getOrNull(1), stack.getOrNull(2))
                if (!stackShown) {
                    storiesAnalytics.storiesStackShown()
                    stackShown = true
                }
                // A single story is always shown expanded
                val state =
                    if (stack.size == 1) {
                        StoriesExpandState.Expanded
                    } else {
                        // With two or three stories, the choice made by Expand and Collapse events
                        // applies.
                        expandState
                    }
                State.StackState(
                    isCustomTheme = isCustomTheme,
                    expandState = state,
                    stories = topStack
                )
            }
        }
    }

    /**
     * Built lazily on first access and holds Empty until combinedFlow emits; how collection is
     * scoped is left to viewModelStateIn.
     */
    val stateFlow: StateFlow<State> by lazy {
        viewModelStateIn<State>(
            dispatcher = dispatcher,
            logger = logger,
            initialState = State.Empty,
            combinedFlow
        )
    }

    val handler: (Event) -> Unit by lazy {
        createEventHandler(
            scope = viewModelScope,
            dispatcher = eventDispatcher,
            logger = logger
        ) { event ->
            when (event) {
                is Event.ThemeChanged -> {
                    // A StateFlow ignores a value equal to its current one, so sending the same
                    // theme again yields no new state.
                    viewModelScope.launch {
                        customThemeFlow.emit(event.isCustomTheme)
                    }
                }
                is Event.OnStoryClick -> {
                    storiesAnalytics.storyClicked(event.storyId)
                }
                is Event.Expand -> viewModelScope.launch {
                    expandStateFlow.emit(StoriesExpandState.Expanded)
                }
                is Event.Collapse -> viewModelScope.launch {
                    expandStateFlow.emit(StoriesExpandState.Collapsed)
                    // Emits the collapse first, then reloads with sortByViewed = true; the new
                    // order reaches the UI through loadStoriesUseCase.state and the combine above.
                    loadStoriesUseCase.loadStoriesSorted(sortByViewed = true)
                }
                is Event.Update -> viewModelScope.launch {
                    // Reloads without sorting by viewed status, and the result flows back through
                    // the same combine.
                    loadStoriesUseCase.loadStoriesSorted(sortByViewed = false)
                }
            }
        }
    }

    init {
        viewModelScope.launch {
            // The first load starts when the view model is created, and its results arrive through
            // loadStoriesUseCase.state.
            loadStoriesUseCase.loadStories()
        }
    }

    sealed interface Event {
        data class ThemeChanged(val isCustomTheme: Boolean) : Event

        data class OnStoryClick(val storyId: String) : Event

        object Expand : Event

        object Collapse : Event

        object Update : Event
    }

    sealed interface State {
        object Empty : State

        data class StackState(
            val isCustomTheme: Boolean,
            val expandState: StoriesExpandState,
            val stories: Triple
        ) : State {

            /**
             * Has fixed slots, so second and third are null when fewer than three stories exist.
             */
            data class Triple(
                val first: StoryPreview,
                val second: StoryPreview?,
                val third: StoryPreview?
            )

            data class StoryPreview(
                val storyId: String,
                val isViewed: Boolean,
                val previewUrl: String
            )
        }
    }

    enum class StoriesExpandState {
        Collapsed,
        Expanded
    }

    companion object {
        /**
         * Caps the previews at three, matching the three slots of Triple.
         */
        private const val maxStackSize = 3
    }
}
