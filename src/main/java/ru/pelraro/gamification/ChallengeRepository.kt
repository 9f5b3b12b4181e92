package ru.pelraro.gamification

import kotlinx.coroutines.flow.StateFlow
import ru.pelraro.gamification.settings.view.IconLauncher
import ru.pelraro.march.internal.work.WorkRequest

interface ChallengeRepository {

    val iconLauncher: IconLauncher

    /**
     * The value is nullable, so collectors must handle a null current value.
     */
    val challengeFlow: StateFlow<Challenge?>

    fun enqueueWork(workRequest: WorkRequest)

    fun dismissChallenge(id: Int)

    suspend fun loadChallenges()

    fun clear()

    val count: Int

    val isEnabled: Boolean

    fun refresh()

    suspend fun update()

    /**
     * This flow is star-projected, so callers cannot rely on its element type.
     */
    val stateFlow: StateFlow<*>

    suspend fun sync()
}
