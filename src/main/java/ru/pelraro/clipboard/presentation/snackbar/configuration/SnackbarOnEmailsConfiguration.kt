/*
 * Snackbar settings: an on/off flag, the show duration, the ordered actions and whether a close
 * button appears.
 */
package ru.pelraro.clipboard.presentation.snackbar.configuration

import ru.pelraro.clipboard.domain.model.Action

data class SnackbarOnEmailsConfiguration(
    val isEnabled: Boolean,
    val showSeconds: Int,
    val enabledActionsInOrder: List<Action>,
    val showCloseButton: Boolean,
)
