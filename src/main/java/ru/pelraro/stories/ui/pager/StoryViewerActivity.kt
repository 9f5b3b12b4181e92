/*
 * Shows a full-screen story viewer that is started with a story id and passes that id to
 * StoriesViewModel before anything else. The view model's state is collected into Compose and
 * drawn by StoriesViewer once it is non-null. Each StoriesViewer callback becomes a view model
 * event. A separate collector listens for one-shot effects and closes the activity, with a
 * fade-out exit when the close came from a swipe.
 */
package ru.pelraro.stories.ui.pager

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import androidx.compose.runtime.State
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import kotlinx.coroutines.launch
import ru.pelraro.compose.theme.MailTheme
import ru.pelraro.stories.R
import ru.pelraro.util.log.Logger

@AndroidEntryPoint
class StoryViewerActivity : Hilt_StoryViewerActivity() {
    companion object {
        /**
         * Callers pass only the id. It travels as an extra that onCreate reads back and requires.
         */
        fun start(context: Context, storyId: String) =
            context.startActivity(
                Intent(context, StoryViewerActivity::class.java).apply {
                    putExtra(START_ID_EXTRA, storyId)
                }
            )

        private const val START_ID_EXTRA = "start_id_extra"
    }

    @Inject
    lateinit var logger: Logger
    private val viewModel by viewModels<StoriesViewModel>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window.statusBarColor = Color.Black.toArgb()
        // A missing extra throws IllegalStateException, so the launch crashes instead of opening
        // an empty viewer.
        val storyId = intent.getStringExtra(START_ID_EXTRA) ?: error("initial storyId cant be null")
        viewModel.setStoryId(storyId)
        lifecycleScope.launch {
            // repeatOnLifecycle cancels collection below STARTED and restarts it on return, so
            // effects are not acted on while the activity is stopped.
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.effects.collect {
                    if (it == StoriesViewModel.Effect.Finish) finish()
                    else if (it == StoriesViewModel.Effect.FinishBySwipe) {
                        finish()
                        // Called right after finish, so this closing transition uses no enter
                        // animation and fades out.
                        overridePendingTransition(0, R.anim.fade_out_anim)
                    }
                }
            }
        }

        setContent {
            MailTheme(false) {
                val stateCollected = viewModel.state.collectAsStateWithLifecycle()
                logger.d("stateCollected ${stateCollected.uiStateOf()}")
                // Nothing is drawn while the collected state is null.
                stateCollected.uiStateOf()?.let { uiState ->
                    StoriesViewer(
                        stories = uiState,
                        onStoryActionClick = { storyId, actionId ->
                            viewModel.handler(StoriesViewModel.Event.StoryPartActionClicked(storyId, actionId))
                        },
                        onScrolled = { viewModel.handler(StoriesViewModel.Event.Scrolled(it)) },
                        onCloseClick = { viewModel.handler(StoriesViewModel.Event.CloseClick) },
                        onNextClick = { viewModel.handler(StoriesViewModel.Event.Next) },
                        onPreviousClick = { viewModel.handler(StoriesViewModel.Event.Previous) },
                        onSwipeToClose = { viewModel.handler(StoriesViewModel.Event.SwipeToClose) },
                    )
                }
            }
        }
    }

    /**
     * Casts the collected value to StoriesUiState, and a null value passes through as null.
     */
    private fun State<*>.uiStateOf() = value as StoriesViewModel.StoriesUiState?

    @SuppressLint("SourceLockedOrientationActivity")
    override fun onStart() {
        super.onStart()
        // Sensor portrait still allows both upright and upside-down portrait.
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT
    }
}
