package ru.pelraro.ui.swipesort

/**
 * Side the cards under the top card peek out from.
 */
enum class StackFrom {
    None,
    Top,
    Bottom,
    Left,
    Right
}
