package ru.pelraro.remotelayout.domain.entity.button

import ru.pelraro.remotelayout.domain.entity.action.Action

/**
 * CustomButton represents any framework element with image
 *
 * @property title title of the button
 * @property imagePath string represents path for image
 * @property action action that should be performed when button clicked
 */
public data class CustomButton(
    val title: String?,
    val imagePath: String,
    val action: Action?
) : Button
