package ru.pelraro.remotelayout.domain.entity.action

/**
 * This action is called when framework element clicked.
 *
 * @property type determine how to handle this action
 */
public data class NavigationAction(
    val type: Type
) : Action {

    /**
     * Constants are ordered differently from NavigationButton.Type, so map by name.
     */
    public enum class Type {

        BACK,
        CLOSE
    }
}
