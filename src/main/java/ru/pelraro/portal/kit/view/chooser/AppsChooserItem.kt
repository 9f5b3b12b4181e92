package ru.pelraro.portal.kit.view.chooser

/**
 * A row of the apps chooser: an app or a category header.
 */
abstract class AppsChooserItem {
    abstract fun getAppId(): String
    abstract fun getViewType(): Int
    abstract fun isHighlighted(): Boolean
    abstract fun isSelected(): Boolean
    abstract fun setSelected(isChosen: Boolean)
}
