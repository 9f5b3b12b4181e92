/*
 * Binds a star step, exposes its text and star count as state, and submits the chosen stars.
 */
package ru.pelraro.survey.stars

import kotlinx.coroutines.flow.StateFlow

interface StarsInteractor {

    /**
     * Holds a placeholder config until bindStep runs.
     */
    val configState: StateFlow<StarsConfig>

    data class StarsConfig(
        val text: String,
        val starCount: Int
    )

    suspend fun bindStep(step: StarStep)

    suspend fun submitStars(stars: Int)
}
