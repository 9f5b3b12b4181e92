/*
 * AlertDialogButton pairs a button title with a nullable action, and it is not an Item itself.
 */
package ru.pelraro.remotelayout.domain.entity.dialog.alert

import ru.pelraro.remotelayout.domain.entity.action.Action

data class AlertDialogButton(
    val title: String,
    val action: Action?
)
