/*
 * Holds one app row of the apps chooser: the app id, name and icon resources, an optional name
 * from config, and flags for movable, removable and chosen. Only the chosen flag can change,
 * through setSelected; every other value is fixed at construction. The base-class queries read
 * these fields, and isHighlighted reports the movable flag. Equality and hashing use all seven
 * constructor values, including the mutable chosen flag.
 */
package ru.pelraro.portal.kit.view.chooser

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes

class AppItem(
    private val appId: String,
    private val isMovable: Boolean,
    private val isRemovable: Boolean,
    private var isChosen: Boolean,
    @StringRes private val appNameRes: Int,
    @DrawableRes private val appIconRes: Int,
    private val appNameFromConfig: String?
) : AppsChooserItem() {
    /**
     * Nothing here changes this value, so every AppItem reports view type 0, which the adapter
     * inflates as an app row.
     */
    private var viewType = 0

    companion object {}

    override fun getAppId(): String = appId
    override fun getViewType(): Int = viewType
    override fun isSelected(): Boolean = isChosen
    override fun isHighlighted(): Boolean = isMovable
    override fun setSelected(isChosen: Boolean) {
        this.isChosen = isChosen
    }
    /**
     * Because isChosen is compared, two items for the same app stop being equal once one of them
     * is toggled. The hash changes too, so an item held in a hash-based collection would no longer
     * be found after setSelected.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is AppItem) return false

        if (appId != other.appId) return false
        if (isMovable != other.isMovable) return false
        if (isRemovable != other.isRemovable) return false
        if (isChosen != other.isChosen) return false
        if (appNameRes != other.appNameRes) return false
        if (appIconRes != other.appIconRes) return false
        if (appNameFromConfig != other.appNameFromConfig) return false

        return true
    }

    @DrawableRes
    fun getAppIconRes(): Int = appIconRes

    fun getAppNameFromConfig(): String? = appNameFromConfig

    @StringRes
    fun getAppNameRes(): Int = appNameRes

    override fun hashCode(): Int {
        var result = appId.hashCode()
        result = 31 * result + (if (isMovable) 1 else 0)
        result = 31 * result + (if (isRemovable) 1 else 0)
        result = 31 * result + (if (isChosen) 1 else 0)
        result = 31 * result + appNameRes.hashCode()
        result = 31 * result + appIconRes.hashCode()
        result = 31 * result + (appNameFromConfig?.hashCode() ?: 0)
        return result
    }

    fun isRemovable(): Boolean = isRemovable

    override fun toString(): String =
        "AppItem(appId=$appId, isMovable=$isMovable, isRemovable=$isRemovable, isChosen=$isChosen, " +
            "appNameRes=$appNameRes, appIconRes=$appIconRes, appNameFromConfig=$appNameFromConfig)"

}
