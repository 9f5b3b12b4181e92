/*
 * Tracks which mail letters in the search adapter's list are selected in multiselect mode and
 * keeps the adapter rows and the controller in step. Selecting or unselecting copies the adapter's
 * current list and swaps one letter for its flagged or unflagged copy. It then resubmits the list,
 * notifies that row and records the letter in id-keyed maps. Positions picked by adapter index are
 * also kept as runs in a sorted set, so a position can be checked against what is already
 * selected. Nothing happens until setSelectionEnabled(true); the first toggle then calls
 * startSelection, which clears old state, tells the controller multiselect began and redraws the
 * whole list.
 */
package ru.pelraro.search.metasearch.data.model

import java.util.TreeSet
import ru.pelraro.search.common.log.Log
import ru.pelraro.search.metasearch.ui.MailMultiselectController
import ru.pelraro.search.metasearch.ui.search.SearchAdapter
import ru.pelraro.search.metasearch.ui.search.SearchResultUi

internal class MailMultiselectModel(
    private val adapter: SearchAdapter
) {
    /**
     * Runs of selected adapter positions, ordered by the given comparator so floor and ceiling
     * find the runs next to a position.
     */
    private val selectedRanges: TreeSet<IntRange> = sortedSetOf(Comparator(::compareIntRangesAscendant))
    /**
     * Selected letters keyed by id and filled by both position-based and id-based selection;
     * isSelected reads it, and its size decides the isOneElementLeft flag.
     */
    private val selectedItems = HashMap<String, SearchResultUi.MailLetter>()
    /**
     * Only letters selected through toggleLetter land here; toggleAt and toggleSelection look here
     * first to decide whether a tap unselects.
     */
    private val selectedItemsById = HashMap<String, SearchResultUi.MailLetter>()
    private var isSelectAll: Boolean = false
    /**
     * Set by startSelection once multiselect mode is entered and cleared by reset. While it is
     * true, startSelection skips its reset, and deselectAll only acts while it is true.
     */
    private var isAllSelected: Boolean = false
    private var isSelectionEnabled: Boolean = false
    private var controller: MailMultiselectController? = null
    /**
     * Adapter positions kept for restoreSelection; the set is emptied once they are replayed.
     */
    private var savedLetterIndexes: MutableSet<Int> = mutableSetOf()

    fun setController(controller: MailMultiselectController) {
        // Only the first controller is kept; later calls are ignored.
        if (this.controller == null) this.controller = controller
    }

    /**
     * A position already inside a selected run is left as it is here. Otherwise a letter found in
     * the id map is unselected, and any other letter is selected by position.
     */
    fun toggleAt(adapterPosition: Int) {
        if (!isSelectionEnabled) return
        startSelection()

        val position = adapterPosition..adapterPosition
        val list = getCurrentItems()
        // An adapterPosition outside the current list throws IndexOutOfBoundsException.
        val item = list[adapterPosition]

        if (item is SearchResultUi.MailLetter) {
            if (!isInSelectedRange(position)) {
                val selectedItem = getSelectedItemsById().find { it.id == item.id }
                if (selectedItem == null) {
                    selectInternal(position, list, item)
                } else {
                    // The last flag is true only when selectedItems held exactly one entry before
                    // this removal.
                    unselectById(selectedItem, list, getSelectedItems().size == 1)
                }
            }
        }
    }

    fun toggleLetter(letterId: String) {
        if (!isSelectionEnabled) return
        startSelection()
        val list = getCurrentItems()
        // Matches by id, so a letter missing from the current list makes the call a no-op.
        val item = list.find { it is SearchResultUi.MailLetter && it.id == letterId } as? SearchResultUi.MailLetter

        item?.let {
            // Decides by the letter's own isSelected flag rather than by the maps.
            if (!it.isSelected) {
                selectById(it, list)
            } else {
                unselectById(it, list, getSelectedItems().size == 1)
            }
        }
    }

    /**
     * Selects every letter not yet in selectedItems, one position at a time, so the controller
     * gets a separate callback for each letter.
     */
    fun selectAll() {
        if (!isSelectionEnabled) return
        isSelectAll = true
        startSelection()
        val list = getCurrentItems()

        list.forEachIndexed { index, item ->
            val position = index..index

            if (item is SearchResultUi.MailLetter) {
                if (!getSelectedItems().contains(item)) {
                    selectInternal(position, list, item)
                }
            }
        }
        Log.d("javaClass", "selectAll()")
    }

    fun startSelection() {
        // Runs only while selection is enabled and the mode has not been entered, so repeated
        // calls from the toggle methods do nothing after the first.
        if (isSelectionEnabled && !isAllSelected) {
            reset()
            isAllSelected = true
            controller?.processEnteredMultiselectMode()
            adapter.notifyDataSetChanged()
        }
    }

    fun isAllSelected(): Boolean {
        return isAllSelected
    }

    fun isSelectionEnabled(): Boolean {
        return isSelectionEnabled
    }

    fun setSelectionEnabled(value: Boolean) {
        if (isSelectionEnabled == value) return
        // deselectAll runs before the flag changes. When turning selection off it still sees it
        // enabled and clears everything; when turning selection on it finds it disabled and
        // returns.
        deselectAll()
        isSelectionEnabled = value
    }

    /**
     * Unselects each selected letter by position with isOneElementLeft false, then resets all
     * state, tells the controller the mode was left and redraws the list.
     */
    fun deselectAll() {
        if (!isSelectionEnabled || !isAllSelected) return
        val list = getCurrentItems()

        list.forEachIndexed { index, item ->
            val position = index..index

            if (item is SearchResultUi.MailLetter && getSelectedItems().contains(item)) {
                unselectAt(position, list, item, false)
            }
        }
        reset()
        controller?.processLeavedMultiselectMode()
        adapter.notifyDataSetChanged()
    }

    /**
     * Scans the adapter list for letters flagged isSelected and returns their indexes, which
     * restoreSavedIndexes accepts later.
     */
    fun getSelectedPositions(): List<Int> {
        return getCurrentItems().filter { it is SearchResultUi.MailLetter && it.isSelected }
            .map { getCurrentItems().indexOf(it) }
    }

    fun getSelectedItems(): Set<SearchResultUi.MailLetter> {
        return selectedItems.values.toSet()
    }

    fun getSelectedItemsById(): Set<SearchResultUi.MailLetter> {
        return selectedItemsById.values.toSet()
    }

    /**
     * Enters selection mode now. The letters are only reselected when restoreSelection runs, once
     * the list holds them again.
     */
    fun restoreSavedIndexes(savedLetterIndexesList: List<Int>) {
        savedLetterIndexes = savedLetterIndexesList.toMutableSet()
        startSelection()
    }

    fun restoreSelection() {
        if (savedLetterIndexes.isNotEmpty()) {
            // Replays each index through toggleAt, so an index past the list's end throws and a
            // position already in a selected run is skipped.
            savedLetterIndexes.forEach { index -> toggleAt(index) }
            savedLetterIndexes.clear()
        }
    }

    /**
     * Unlike toggleAt, a position inside a selected run is unselected here instead of being
     * ignored.
     */
    fun toggleSelection(adapterPosition: Int) {
        if (!isSelectionEnabled) return
        startSelection()

        val position = adapterPosition..adapterPosition
        val list = getCurrentItems()
        val item = list[adapterPosition]

        if (item is SearchResultUi.MailLetter) {
            val selectedItem = getSelectedItemsById().find { it.id == item.id }
            if (selectedItem == null) {
                if (isInSelectedRange(position)) {
                    unselectAt(position, list, item, getSelectedItems().size == 1)
                } else {
                    selectInternal(position, list, item)
                }
            } else {
                unselectById(selectedItem, list, getSelectedItems().size == 1)
            }
        }
        Log.d("javaClass", "toggleSelection()")
    }

    fun isSelected(mailLetterId: String): Boolean {
        return selectedItems.containsKey(mailLetterId)
    }

    private fun selectInternal(
        currentPosition: IntRange, list: MutableList<SearchResultUi>, item: SearchResultUi.MailLetter
    ) {
        Log.d("MailMultiselectModel", "selectInternal pos[${currentPosition.first}]")
        // Ranges are updated even when the letter is already flagged, so selectAll and restore
        // still record its position.
        addToRanges(currentPosition)
        var mailLetter = item

        // Only an unflagged letter is replaced, resubmitted and redrawn; the map entry and the
        // controller callback happen either way.
        if (!mailLetter.isSelected) {
            mailLetter = mailLetter.withSelected(true)
            list[currentPosition.first] = mailLetter
            adapter.submitList(list)
            adapter.notifyItemChanged(currentPosition.first)
        }
        selectedItems[mailLetter.id] = mailLetter
        controller?.processMailSelected(setOf(mailLetter))
    }

    /**
     * Only the nearest stored runs on each side, found by floor and ceiling, are checked for
     * overlap with the one-position range.
     */
    private fun isInSelectedRange(currentPosition: IntRange): Boolean {
        val floor = selectedRanges.floor(currentPosition)
        val ceil = selectedRanges.ceiling(currentPosition)

        return (floor != null && floor.intersectsIntRange(currentPosition)) ||
                (ceil != null && ceil.intersectsIntRange(currentPosition))
    }

    private fun unselectAt(
        currentPosition: IntRange, list: MutableList<SearchResultUi>, item: SearchResultUi.MailLetter, isOneElementLeft: Boolean
    ) {
        Log.d("MailMultiselectModel", "unselectInternal pos[${currentPosition.first}]")
        removeFromRanges(currentPosition)

        var mailLetter = item
        if (mailLetter.isSelected) {
            mailLetter = mailLetter.withSelected(false)
            list[currentPosition.first] = mailLetter
            adapter.submitList(list)
            adapter.notifyItemChanged(currentPosition.first)
        }
        selectedItems.remove(mailLetter.id)
        controller?.processMailUnselected(setOf(mailLetter), isOneElementLeft)
    }

    private fun unselectById(
        mailLetter: SearchResultUi.MailLetter, list: MutableList<SearchResultUi>, isOneElementLeft: Boolean
    ) {
        Log.d("MailMultiselectModel", "unselectById id[${mailLetter.id}]")
        // The unselected copy is built from the stored letter and placed where the list item with
        // the same id sits. The row index is looked up again after submitList. Unlike unselectAt,
        // this leaves selectedRanges as they are.
        val listItem = list.find { it is SearchResultUi.MailLetter && it.id == mailLetter.id }

        listItem?.let {
            var unselectedMailLetter = mailLetter.withSelected(false)
            list[list.indexOf(listItem)] = unselectedMailLetter
            adapter.submitList(list)
            val index = adapter.currentList.indexOf(unselectedMailLetter)

            adapter.notifyItemChanged(index)
            selectedItems.remove(unselectedMailLetter.id)
            selectedItemsById.remove(unselectedMailLetter.id)
            controller?.processMailUnselected(setOf(unselectedMailLetter), isOneElementLeft)
        }
    }

    private fun selectById(mailLetter: SearchResultUi.MailLetter, list: MutableList<SearchResultUi>) {
        Log.d("MailMultiselectModel", "selectById id[${mailLetter.id}]")
        // first throws NoSuchElementException when no letter has this id; toggleLetter only passes
        // a letter it found in the same list.
        val listItem = list.first { it is SearchResultUi.MailLetter && it.id == mailLetter.id }

        val selectedMailLetter = mailLetter.withSelected(true)
        list[list.indexOf(listItem)] = selectedMailLetter
        adapter.submitList(list)
        val index = adapter.currentList.indexOf(selectedMailLetter)

        adapter.notifyItemChanged(index)
        selectedItems[selectedMailLetter.id] = selectedMailLetter
        selectedItemsById[selectedMailLetter.id] = selectedMailLetter
        controller?.processMailSelected(setOf(selectedMailLetter))
    }

    /**
     * Clears both maps, the ranges and both flags, but not isSelectionEnabled, the controller or
     * savedLetterIndexes.
     */
    private fun reset() {
        isAllSelected = false
        isSelectAll = false
        selectedItems.clear()
        selectedItemsById.clear()
        selectedRanges.clear()
    }

    private fun addToRanges(currentPosition: IntRange) {
        // When no stored run lies on a side, the position itself stands in. So prev === next holds
        // both when both sides are empty and when floor and ceiling return the same stored run.
        val prev = selectedRanges.floor(currentPosition) ?: currentPosition
        val next = selectedRanges.ceiling(currentPosition) ?: currentPosition
        selectedRanges.remove(prev)
        selectedRanges.remove(next)

        // A single neighbour (or none) is united with the position directly, giving one or two
        // runs to store.
        if (prev === next) {
            selectedRanges.addAll(prev.unionIntRanges(currentPosition))
        } else {
            val prevSet = currentPosition.unionIntRanges(prev)
            val nextSet = currentPosition.unionIntRanges(next)

            if (prevSet.size == 2 && nextSet.size == 2) {
                // merges with neither neighbouring range
                selectedRanges.addAll(prevSet)
                selectedRanges.addAll(nextSet)
            } else if (prevSet.size == 1 && nextSet.size == 1) {
                // joins both neighbouring ranges into one
                selectedRanges.addAll(prevSet.first().unionIntRanges(nextSet.first()))
            } else if (prevSet.size == 1) {
                selectedRanges.addAll(prevSet)
                selectedRanges.add(next)
            } else {
                selectedRanges.add(prev)
                selectedRanges.addAll(nextSet)
            }
        }
    }

    private fun removeFromRanges(currentPosition: IntRange) {
        val prev = selectedRanges.floor(currentPosition) ?: currentPosition
        val next = selectedRanges.ceiling(currentPosition) ?: currentPosition
        selectedRanges.remove(prev)
        selectedRanges.remove(next)

        if (prev === next) {
            selectedRanges.addAll(prev.subtractIntRanges(currentPosition))
        } else {
            selectedRanges.addAll(prev.subtractIntRanges(currentPosition))
            selectedRanges.addAll(next.subtractIntRanges(currentPosition))
        }
    }

    /**
     * Copies adapter.currentList into a new mutable list so entries can be swapped for flagged
     * copies and the result submitted back to the adapter.
     */
    private fun getCurrentItems(): MutableList<SearchResultUi> {
        val result: MutableList<SearchResultUi> = mutableListOf()
        val currentList = adapter.currentList

        currentList.forEach {
            result.add(it)
        }
        return result
    }

    companion object
}
