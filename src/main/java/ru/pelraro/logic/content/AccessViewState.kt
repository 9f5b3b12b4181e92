/*
 * Groups an access error with a continue action and an optional cancel action.
 */
package ru.pelraro.logic.content

data class AccessViewState(
    val error: AccessError,
    val onSuccess: () -> Unit,
    val onCancel: (() -> Unit)?
)
