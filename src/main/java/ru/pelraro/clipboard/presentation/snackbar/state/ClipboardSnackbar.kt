/*
 * Holds a snackbar's title, optional subtitle, button text, associated Action and clipboard id,
 * compared by value.
 */
package ru.pelraro.clipboard.presentation.snackbar.state

import ru.pelraro.clipboard.domain.model.Action

data class ClipboardSnackbar(
    val title: String,
    val subtitle: String?,
    val buttonText: String,
    val action: Action,
    val clipboardId: String
)
