/*
 * Concrete list row that passes the labels array as both the labels and the descriptions, so the
 * description shows the label of the chosen value. Its init creates the presenter after
 * BaseListItemTile's init has run, so presenter is set before any tap.
 */
package ru.pelraro.settings.items.list

import android.view.LayoutInflater
import androidx.annotation.ArrayRes
import androidx.annotation.StringRes
import ru.pelraro.settings.items.DialogProvider
import ru.pelraro.settings.items.ItemsPresenterFactory

class ListItemTile(
    layoutInflater: LayoutInflater,
    presenterFactory: ItemsPresenterFactory,
    dialogProvider: DialogProvider,
    @StringRes title: Int,
    @ArrayRes arrayValues: Int,
    @ArrayRes arrayLabels: Int,
    prefKey: String,
    defaultValue: String
) : BaseListItemTile(
    layoutInflater,
    dialogProvider,
    title,
    arrayValues,
    arrayLabels,
    arrayLabels,
    prefKey,
    defaultValue
    ) {

    private val titleRes = title
    private val valuesRes = arrayValues
    private val labelsRes = arrayLabels

    init {
        presenter = presenterFactory.createListItemPresenter(this, prefKey, defaultValue)
    }

}
