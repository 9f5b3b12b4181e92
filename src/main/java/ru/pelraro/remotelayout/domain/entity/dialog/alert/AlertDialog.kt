/*
 * AlertDialog is a Dialog that requires a title and a positive button, while its message and
 * negative button are nullable.
 */
package ru.pelraro.remotelayout.domain.entity.dialog.alert

import ru.pelraro.remotelayout.domain.entity.dialog.Dialog

data class AlertDialog(
    val title: String,
    val message: String?,
    val positiveButton: AlertDialogButton,
    val negativeButton: AlertDialogButton?
) : Dialog
