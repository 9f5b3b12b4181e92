package ru.pelraro.portal.kit.view.chooser

import androidx.annotation.StringRes

internal data class CategoryItem(
    private val appId: String,
    @StringRes val textRes: Int,
    var isEmpty: Boolean
) : AppsChooserItem() {

    companion object

    /**
     * findLastCategoryIndex looks for this value to locate header rows.
     */
    private val viewType: Int = 1

    private var selected: Boolean = false

    override fun getAppId(): String = appId

    override fun getViewType(): Int = viewType

    override fun isHighlighted(): Boolean = false

    override fun isSelected(): Boolean = selected

    override fun setSelected(isChosen: Boolean) {
        selected = isChosen
    }
}
