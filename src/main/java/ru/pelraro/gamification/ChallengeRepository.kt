package ru.pelraro.gamification

import kotlinx.coroutines.flow.StateFlow
import ru.pelraro.gamification.settings.view.IconLauncher
import ru.pelraro.march.internal.work.WorkRequest

interface ChallengeRepository {

    val iconLauncher: IconLauncher

    val challengeFlow: StateFlow<ChallengeState>

    /** The tooltip the app should show now, if any. */
    val state: StateFlow<TooltipState>

    fun enqueueWork(workRequest: WorkRequest)

    fun dismissChallenge(id: Int)

    /** Days in the current run, as they would count after today's entry. */
    suspend fun fetchChallenge(): Int

    fun refresh()

    val progress: Int

    val isCompleted: Boolean

    fun reset()

    suspend fun loadChallenge(): Boolean

    suspend fun syncChallenge(): Boolean
}
