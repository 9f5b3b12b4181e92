package ru.pelraro.logic.folders.interactor

/**
 * A change of the selection of the whole items list.
 */
enum class SelectionEvent {
    SELECT_ALL,
    UNSELECT_ALL,
}
