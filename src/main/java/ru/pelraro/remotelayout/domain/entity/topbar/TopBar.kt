/*
 * Bundles the parts of a top bar: an optional navigation button, an optional title item and two
 * nullable lists of buttons.
 */
package ru.pelraro.remotelayout.domain.entity.topbar

import ru.pelraro.remotelayout.domain.entity.Item
import ru.pelraro.remotelayout.domain.entity.button.NavigationButton
import ru.pelraro.remotelayout.domain.entity.button.Button

data class TopBar(
    val navigationItem: NavigationButton?,
    val titleItem: Item?,
    val actionItems: List<Button>?,
    val actionMenuItems: List<Button>?
)
