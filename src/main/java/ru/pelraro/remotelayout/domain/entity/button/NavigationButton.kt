package ru.pelraro.remotelayout.domain.entity.button

import ru.pelraro.remotelayout.domain.entity.action.NavigationAction

/**
 * NavigationButton is a framework element,
 * the click on which calls back or close actions.
 *
 * @property type determine type of the button
 */
public data class NavigationButton(
    val type: Type
) : Button {

    /**
     * Builds [NavigationAction] based on a [NavigationButton]
     */
    public fun toNavigationAction(): NavigationAction {
        // Exhaustive when without else, so adding a Type constant fails compilation until it is
        // mapped here.
        return when (type) {
            NavigationButton.Type.BACK -> NavigationAction(NavigationAction.Type.BACK)
            NavigationButton.Type.CLOSE -> NavigationAction(NavigationAction.Type.CLOSE)
        }
    }

    /**
     * The order differs from NavigationAction.Type, so never convert by ordinal.
     */
    public enum class Type {

        CLOSE,
        BACK
    }
}
