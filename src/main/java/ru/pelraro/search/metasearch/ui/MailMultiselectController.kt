/*
 * Wraps a MailMultiselectModel so views and menus can query and change the mail selection without
 * holding the model, and relays model events to one listener. attachModel links the two both ways
 * and keeps the first model until detachModel clears it. While no model is attached, every query
 * returns false, empty or null, and every change does nothing. The process methods record at once
 * whether multiselect is active, then post the listener callback on the main dispatcher, so
 * listeners run later, outside the caller's stack.
 */
package ru.pelraro.search.metasearch.ui

import android.view.Menu
import android.view.MenuItem

import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

import ru.pelraro.search.metasearch.data.model.MailMultiselectModel
import ru.pelraro.search.metasearch.ui.search.MetaSearchFragment
import ru.pelraro.search.metasearch.ui.search.SearchResultUi

/**
 * A local API for multiselect in a specific search
 */
class MailMultiselectController() {

    private val scope = MainScope()
    private var model: MailMultiselectModel? = null
    private var selectionListener: OnMailSelectionChangedListener? = null
    private var multiselectActive = false
    /**
     * Set only by processEnteredMultiselectMode and processLeavedMultiselectMode, apart from the
     * model's own selection state.
     */
    val isMultiselectActive
        get() = multiselectActive

    /**
     * Must be assigned before it is read; reading it unset throws
     * UninitializedPropertyAccessException.
     */
    lateinit var fragment: MetaSearchFragment


    fun getListener(): OnMailSelectionChangedListener? = selectionListener

    fun setListener(listener: OnMailSelectionChangedListener?) {
        this.selectionListener = listener
    }

    internal fun attachModel(multiselectModel: MailMultiselectModel) {
        // A second attach while a model is present is ignored, including the setController call on
        // the new model.
        if (this.model == null) {
            this.model = multiselectModel
            multiselectModel.setController(this)
        }
    }

    fun detachModel() {
        model = null
    }

    fun selectItemAt(adapterPosition: Int) {
        model?.toggleAt(adapterPosition)
    }

    fun toggleItemAt(adapterPosition: Int) {
        model?.toggleSelection(adapterPosition)
    }

    fun getSelectedItems(): Set<SearchResultUi.MailLetter> {
        return model?.getSelectedItems() ?: emptySet()
    }

    /** Positions of the selected letters, kept across recreation; null without a model. */
    fun savedSelection(): List<Int>? = model?.getSelectedPositions()

    /** The model selects the saved positions again once its items are back. */
    fun restoreSelection(positions: List<Int>) {
        model?.restoreSavedIndexes(positions)
    }

    /** True when every selected letter lies in the spam folder (id 950). */
    fun isSpamFolder(): Boolean {
        val selected = getSelectedItems()
        // An empty selection yields false, even though all() alone would return true on it.
        return selected.isNotEmpty() && selected.all { it.letterData.folderId == 950 }
    }

    fun selectAll() {
        model?.selectAll()
    }

    fun refreshModel() {
        model?.restoreSelection()
    }

    fun clearSelection() {
        model?.deselectAll()
    }

    fun hasSelection(): Boolean {
        return model?.getSelectedItems()?.isNotEmpty() == true
    }

    fun updateItems(list: List<SearchResultUi.MailLetter>) {
        // Calls toggleLetter only for listed letters the model does not report as selected, so
        // letters already selected are left untouched.
        model?.let { m -> list.filterNot { m.isSelected(it.id) }.forEach { m.toggleLetter(it.id) } }
    }

    fun isSelectionMode(): Boolean {
        // Returns true only when the model's isAllSelected is true; without a model it is false.
        return model?.isAllSelected() == true
    }

    fun isLetterSelected(mailLetterId: String): Boolean {
        return model?.isSelected(mailLetterId) ?: false
    }

    fun selectLetter(letterId: String) {
        model?.toggleLetter(letterId)
    }

    fun getSelectedLetters(): List<SearchResultUi.MailLetter>? {
        return model?.getSelectedItems()?.toList()
    }

    fun setSelectionEnabled(value: Boolean) {
        model?.setSelectionEnabled(value)
    }

    fun resetSelection() {
        model?.startSelection()
    }

    fun processEnteredMultiselectMode() {
        multiselectActive = true
        // The listener is read inside the coroutine, so whichever listener is set when it runs
        // gets the call, not the one set when this method was called.
        scope.launch {
            getListener()?.onMultiselectEntered()
        }
    }

    fun processLeavedMultiselectMode() {
        multiselectActive = false
        scope.launch {
            getListener()?.onMultiselectLeft()
        }
    }

    fun processMailSelected(items: Set<SearchResultUi.MailLetter>) {
        scope.launch {
            getListener()?.onMailSelected()
        }
    }

    fun processMailUnselected(items: Set<SearchResultUi.MailLetter>, isOneElementLeft: Boolean) {
        scope.launch {
            getListener()?.onMailUnselected(isOneElementLeft)
        }
    }

    interface OnMailSelectionChangedListener {
        fun onMultiselectToggled(isSelect: Boolean)
        fun onSelectionCleared()
        fun onMailSelected()
        fun onSelectAllChanged(isSelect: Boolean)
        fun onMailUnselected(isOneElementLeft: Boolean)
        fun onMultiselectEntered()
        fun onLetterSelectChanged(isSelect: Boolean)
        fun onSelectionUpdated()
        fun onSelectionMenuPrepared(menu: Menu, menuItem: MenuItem, selectedCount: Int)
        fun onMultiselectLeft()
        fun onSelectionRefreshed()
        fun onSelectionRequested()
    }
}
