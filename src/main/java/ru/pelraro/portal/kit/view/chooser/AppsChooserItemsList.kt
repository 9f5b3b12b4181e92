/*
 * Holds the flat row list for the chooser: a chosen header, the chosen apps in input order, a
 * not-chosen header, then the remaining apps. It finds rows by app id or position, turns row
 * positions into app-only positions by skipping headers, swaps rows in place during drags, and
 * updates whether the not-chosen header is empty.
 */
package ru.pelraro.portal.kit.view.chooser

import java.util.Collections
import ru.pelraro.portal.kit.R
import ru.pelraro.portal.kit.model.ChoosableApp

internal class AppsChooserItemsList(choosableApps: List<ChoosableApp>) {
    companion object {}

    private val items = buildItems(choosableApps)

    private fun buildItems(choosableApps: List<ChoosableApp>): List<AppsChooserItem> {
        // The capacity is the app count plus the two header rows.
        val newItems = ArrayList<AppsChooserItem>(choosableApps.size + 2)
        newItems += CategoryItem(
            appId = "chosenCategory",
            textRes = R.string.app_chooser_chosen_category,
            isEmpty = false
        )

        val otherItems = ArrayList<AppsChooserItem>()
        choosableApps.forEach { choosableApp ->
            if (choosableApp.isChosen) {
                newItems += choosableApp.toItem()
            } else {
                otherItems += choosableApp.toItem()
            }
        }
        // The second header starts out empty when no app is unchosen.
        newItems += CategoryItem(
            appId = "notChosenCategory",
            textRes = R.string.app_chooser_not_chosen_category,
            isEmpty = otherItems.isEmpty()
        )
        newItems += otherItems

        return newItems
    }

    private fun ChoosableApp.toItem() = AppItem(
        appId = appId,
        isMovable = isMovable,
        isRemovable = isRemovable,
        isChosen = isChosen,
        appNameRes = appNameRes,
        appIconRes = chooserIconRes,
        appNameFromConfig = appNameFromConfig,
    )

    fun getItem(index: Int): AppsChooserItem {
        return items[index]
    }

    /**
     * Header rows carry ids too, so they can be found here. The method returns -1 when no row
     * matches.
     */
    fun indexOfApp(appId: String): Int {
        items.forEachIndexed { index, item ->
            if (item.getAppId() == appId) {
                return index
            }
        }
        return -1
    }

    fun findLastCategoryIndex(): Int {
        // This walks backward. After previous() returns row i, nextIndex() is i, so the index of
        // the second header is returned.
        val iterator = items.listIterator(items.size)
        while (iterator.hasPrevious()) {
            // view type 1 marks a category row
            if (iterator.previous().getViewType() == 1) {
                return iterator.nextIndex()
            }
        }
        return -1
    }

    fun getItemOrNull(index: Int): AppsChooserItem? {
        return items.getOrNull(index)
    }

    /**
     * Maps a row index to an index among apps only. With rows [H, A, B, H, C, D] the last header
     * is at 3, so row 2 gives 1 and row 4 gives 2. The result is clamped to 0..size-3, which is
     * 0..3 here.
     */
    fun adjustIndex(itemIndex: Int): Int {
        val adjustmentAcrossCategoryHeader = if (itemIndex > findLastCategoryIndex()) 2 else 1
        return (itemIndex - adjustmentAcrossCategoryHeader).coerceIn(0, items.size - 1 - 2)
    }

    fun getSize(): Int {
        return items.size
    }

    fun swap(fromPos: Int, toPos: Int) {
        Collections.swap(items, fromPos, toPos)
    }

    /**
     * The last header is empty when it is the final row. The method returns true only when that
     * flag flips.
     */
    fun updateCategoryState(): Boolean {
        val category = items[findLastCategoryIndex()] as CategoryItem
        val wasEmpty = category.isEmpty
        val isNowEmpty = findLastCategoryIndex() == items.size - 1
        category.isEmpty = isNowEmpty

        return wasEmpty != isNowEmpty
    }
}
