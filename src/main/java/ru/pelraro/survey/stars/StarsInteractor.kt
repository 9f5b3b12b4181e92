package ru.pelraro.survey.stars

import kotlinx.coroutines.flow.StateFlow

interface StarsInteractor {

    /**
     * Nullable, so collectors must handle a missing config.
     */
    val ratingState: StateFlow<StarsConfig?>

    /**
     * Question text and star count for the rating bar.
     */
    data class StarsConfig(
        val text: String,
        val count: Int
    )

    suspend fun saveRating(stars: Int)

    suspend fun submitStep(step: StarStep)
}
