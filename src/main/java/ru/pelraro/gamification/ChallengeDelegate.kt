/*
 * Connects the tooltip UI of an activity to a ChallengeRepository. Work requests pass straight to
 * the repository. Tooltip states come from the view model's flow and reach a callback. Tooltips
 * are built for an anchor view through TooltipFactory. The single job field holds the running
 * collection, so cancelCollection or a new collectTooltipState call stops it.
 */
package ru.pelraro.gamification

import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import ru.pelraro.gamification.tooltip.Tooltip
import ru.pelraro.gamification.tooltip.TooltipFactory
import ru.pelraro.gamification.viewmodel.GamificationTooltipViewModel
import ru.pelraro.march.internal.work.WorkRequest
import javax.inject.Inject

class ChallengeDelegate @Inject constructor(private val challengeRepository: ChallengeRepository) {

    private var job: Job? = null

    fun submitWork(workRequest: WorkRequest) {
        challengeRepository.enqueueWork(workRequest)
    }

    fun cancelCollection() {
        job?.cancel()
    }

    /**
     * Restarts collection of the tooltip state while the activity is resumed,
     * passing each state to [actionCallback] after a short delay.
     */
    fun collectTooltipState(
        activity: FragmentActivity,
        viewModel: GamificationTooltipViewModel,
        actionCallback: (TooltipState) -> Unit
    ) {
        // Cancelling the previous job first keeps at most one collector, so a repeated call does
        // not deliver each state twice.
        job?.cancel()
        job = viewModel.state.flowWithLifecycle(activity.lifecycle, Lifecycle.State.RESUMED)
            .onEach {
                // The 250 ms pause comes before every callback, including the one for the first
                // state.
                delay(250)
                actionCallback.invoke(it)
            }.launchIn(viewModel.viewModelScope)
    }

    /**
     * A rootView that is not a ViewGroup reaches the factory as null rather than throwing a cast
     * error.
     */
    fun createTooltip(
        rootView: View,
        tooltipState: TooltipState.TooltipData,
        anchorViewId: Int,
        onDismiss: (() -> Unit)?,
        onClick: (() -> Unit)?
    ): Tooltip? = TooltipFactory.createTooltipForAnchorId(
        (rootView as? ViewGroup), anchorViewId,
        tooltipState, onDismiss, onClick
    )

    companion object
}
