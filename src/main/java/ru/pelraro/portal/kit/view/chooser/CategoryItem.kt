package ru.pelraro.portal.kit.view.chooser

import androidx.annotation.StringRes

internal data class CategoryItem(
    override val appId: String,
    @StringRes val textRes: Int,
    var isEmpty: Boolean
) : AppsChooserItem() {

    companion object

    /**
     * findLastCategoryIndex looks for this value to locate header rows.
     */
    override val viewType: Int = 1

    override val isHighlighted: Boolean
        get() = false

    override var isSelected: Boolean = false
}
