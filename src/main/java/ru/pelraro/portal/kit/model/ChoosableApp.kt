/*
 * Describes an app in a chooser; only isChosen can change after construction.
 */
package ru.pelraro.portal.kit.model

data class ChoosableApp(
    val appId: String,
    val appNameRes: Int,
    val chooserIconRes: Int,
    val isMovable: Boolean,
    val isRemovable: Boolean,
    var isChosen: Boolean,
    val appNameFromConfig: String?
)
