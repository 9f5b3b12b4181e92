/*
 * Immutable plate data; as a data class, equality compares all four fields.
 */
package ru.pelraro.clipboard.presentation.plate.state

import ru.pelraro.clipboard.domain.model.Action

data class ClipboardPlate(
    val title: String,
    val subtitle: String,
    val action: Action,
    val clipboardId: String,
)
