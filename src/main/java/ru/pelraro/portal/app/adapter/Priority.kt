package ru.pelraro.portal.app.adapter

/**
 * Priority of a tab app; fragments of HIGH priority apps are kept when the others are released.
 */
enum class Priority {
    NORMAL,
    HIGH
}
