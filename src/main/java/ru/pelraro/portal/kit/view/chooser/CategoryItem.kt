/*
 * A header row in the chooser list. It reports view type 1 and is never highlighted. Its selection
 * flag is a body property, so equals and copy ignore it, unlike isEmpty.
 */
package ru.pelraro.portal.kit.view.chooser

import androidx.annotation.StringRes

internal data class CategoryItem(
    private val appId: String,
    @StringRes val textRes: Int,
    var isEmpty: Boolean
) : AppsChooserItem() {

    companion object {}

    private var chosen: Boolean = false

    override fun getAppId(): String = appId

    override fun getViewType(): Int = 1

    override fun isHighlighted(): Boolean = false

    override fun isSelected(): Boolean = chosen

    override fun setSelected(isChosen: Boolean) {
        chosen = isChosen
    }
}
