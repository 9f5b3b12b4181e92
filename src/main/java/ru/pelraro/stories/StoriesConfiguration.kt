package ru.pelraro.stories

/**
 * Remote settings of stories: how long loaded stories are kept and how long a slide is shown.
 */
interface StoriesConfiguration {
    val lifetimeHours: Int
    val slideDurationSeconds: Int
}
