/*
 * Five layout variants for the actions, ordinals following declaration order.
 */
package ru.pelraro.ui.fragments.mailbox.newactions.model

enum class ActionsViewType {
    LIST,
    GRID,
    LIST_COLORFUL,
    LIST_COLORFUL_BG,
    LIST_NO_COLORFUL
}
