package ru.pelraro.logic.content

/**
 * Where a bar of mail actions is shown; the configuration orders the actions per place.
 */
enum class BarPlace {
    MESSAGES_IN_THREAD_TOOLBAR,
}
