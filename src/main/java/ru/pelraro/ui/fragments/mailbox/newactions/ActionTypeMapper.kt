/*
 * Converts action types in both directions between the UI ActionType enum and the configuration's
 * NewActionsConfig.ActionType, pairing values by identical names.
 */
package ru.pelraro.ui.fragments.mailbox.newactions

import ru.pelraro.config.Configuration.NewActionsConfig
import ru.pelraro.ui.fragments.mailbox.newactions.model.ActionType

/**
 * The when has no else branch, so adding a value to the UI enum fails to compile until it gets a
 * config counterpart here.
 */
internal fun ActionType.toConfigActionType(): NewActionsConfig.ActionType {
    return when (this) {
        ActionType.CREATE_EMAIL -> NewActionsConfig.ActionType.CREATE_EMAIL
        ActionType.DICTATE_EMAIL -> NewActionsConfig.ActionType.DICTATE_EMAIL
        ActionType.CREATE_CALL -> NewActionsConfig.ActionType.CREATE_CALL
        ActionType.CREATE_EVENT -> NewActionsConfig.ActionType.CREATE_EVENT
        ActionType.CREATE_TASK -> NewActionsConfig.ActionType.CREATE_TASK
        ActionType.TO_MYSELF -> NewActionsConfig.ActionType.TO_MYSELF
        ActionType.CREATE_NOTE -> NewActionsConfig.ActionType.CREATE_NOTE
    }
}

internal fun NewActionsConfig.ActionType.toActionType(): ActionType? {
    return when (this) {
        NewActionsConfig.ActionType.CREATE_EMAIL -> ActionType.CREATE_EMAIL
        NewActionsConfig.ActionType.DICTATE_EMAIL -> ActionType.DICTATE_EMAIL
        NewActionsConfig.ActionType.CREATE_CALL -> ActionType.CREATE_CALL
        NewActionsConfig.ActionType.CREATE_EVENT -> ActionType.CREATE_EVENT
        NewActionsConfig.ActionType.CREATE_TASK -> ActionType.CREATE_TASK
        NewActionsConfig.ActionType.TO_MYSELF -> ActionType.TO_MYSELF
        NewActionsConfig.ActionType.CREATE_NOTE -> ActionType.CREATE_NOTE
        // UNKNOWN has no UI counterpart, so callers get null and must drop or otherwise handle
        // such config entries.
        NewActionsConfig.ActionType.UNKNOWN -> null
    }
}
