package ru.pelraro.ui.fragments.mailbox.plates.moneta

/**
 * Whether the user expanded or collapsed the plate; UNDEFINED until the user chose.
 */
enum class ExpandState {
    UNDEFINED,
    EXPANDED,
    COLLAPSED
}
