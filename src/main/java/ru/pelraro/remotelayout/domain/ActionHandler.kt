package ru.pelraro.remotelayout.domain

import ru.pelraro.remotelayout.domain.entity.action.Action

/**
 * Provides methods for processing actions that may
 * arise when interacting with user-interface
 */
public interface ActionHandler {

    /**
     * Processes the specified action and performs the necessary work.
     */
    public fun handleAction(action: Action)
}
