/*
 * A CustomLabel is an Item with optional title and subtitle, a required image path and an optional
 * action.
 */
package ru.pelraro.remotelayout.domain.entity.customLabel

import ru.pelraro.remotelayout.domain.entity.Item
import ru.pelraro.remotelayout.domain.entity.action.Action

data class CustomLabel(
    val title: String?,
    val subtitle: String?,
    val imagePath: String,
    val action: Action?
) : Item
