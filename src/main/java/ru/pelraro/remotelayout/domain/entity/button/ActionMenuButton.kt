package ru.pelraro.remotelayout.domain.entity.button

import ru.pelraro.remotelayout.domain.entity.action.Action

/**
 * ActionMenuButton represents framework element with a title.
 *
 * @property title title of the button
 * @property action action that should be performed when clicked
 */
public data class ActionMenuButton(
    val title: String,
    val action: Action?
) : Button
