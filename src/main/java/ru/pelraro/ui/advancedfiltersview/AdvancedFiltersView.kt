/*
 * Shows a panel of search filters (three checkboxes plus folder, date-range and category rows) and
 * reports edits to an AdvancedFiltersListener. Clicking a row only asks the listener to pick a
 * value. The caller then writes the choice back through the selected* properties, whose setters
 * refresh the row's text, checked state, cancel icon and accessibility announcement. Every
 * checkbox toggle and property assignment goes through dispatchFiltersChanged, gated by
 * suppressListenerNotifications, so setConfig, reset and state restoration can apply many values
 * without firing onFiltersChanged. getFiltersConfig snapshots the current state, and the
 * instance-state methods persist folder, dates and category in a Bundle.
 */
package ru.pelraro.ui.advancedfiltersview

import android.content.Context
import android.os.Bundle
import android.os.Parcelable
import android.text.format.DateUtils
import android.util.AttributeSet
import android.view.View
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.TextView
import java.text.DateFormat
import java.util.Date
import kotlin.jvm.JvmOverloads
import ru.pelraro.ui.R
import ru.pelraro.ui.view.CheckableLinearLayout

class AdvancedFiltersView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ExpandableViewGroup(context, attrs, defStyleAttr) {

    private val unreadCheckBox: CheckBox
    private val flaggedCheckBox: CheckBox
    private val withAttachmentsCheckBox: CheckBox
    private val attachmentsParent: View

    private val folderTextView: TextView
    private val folderLayout: CheckableLinearLayout
    private val folderCancelView: View

    private val dateTextView: TextView
    private val dateLayout: CheckableLinearLayout
    private val dateCancelView: View

    private val categoryTextView: TextView
    private val categoryLayout: CheckableLinearLayout
    private val categoryCancelView: View
    private val categoryContainer: View
    private val categoryLabel: TextView

    private var labelsFeatureSupported: Boolean = false
    private var transactionsFeatureSupported: Boolean = false

    /**
     * Sends focus events and spoken state for the three picker rows; every row refresh below ends
     * by announcing the new text through it.
     */
    private val accessibilityDelegate = AdvancedFilterAccessibilityDelegate()
    // The listener is notified of filter changes only while this is true
    private var suppressListenerNotifications = false
    /**
     * Starts as a config with every filter off and is not otherwise updated within this class.
     */
    var prevFilterConfig: FiltersConfig

    init {
        // The layout is inflated with this view as parent, so all children below are looked up
        // inside this group.
        val rootView = View.inflate(context, R.layout.view_advanced_filters, this)

        unreadCheckBox = rootView.findViewById(R.id.unread)
        flaggedCheckBox = rootView.findViewById(R.id.flagged)
        withAttachmentsCheckBox = rootView.findViewById(R.id.with_attachments)
        attachmentsParent = rootView.findViewById(R.id.with_attachments_parent)

        folderTextView = rootView.findViewById(R.id.folder)
        folderLayout = rootView.findViewById(R.id.folder_layout)
        folderCancelView = rootView.findViewById(R.id.folder_cancel)

        dateTextView = rootView.findViewById(R.id.date)
        dateLayout = rootView.findViewById(R.id.date_layout)
        dateCancelView = rootView.findViewById(R.id.date_cancel)

        categoryTextView = rootView.findViewById(R.id.transaction_category_field)
        categoryLayout = rootView.findViewById(R.id.transaction_category_layout)
        categoryCancelView = rootView.findViewById(R.id.transaction_category_cancel)
        categoryContainer = rootView.findViewById(R.id.transaction_category_container)
        categoryLabel = rootView.findViewById(R.id.transaction_category_label)

        // Notifications are switched on before any listener exists, so toggles from here on reach
        // onFiltersChanged once a listener is set.
        suppressListenerNotifications = true
        prevFilterConfig = FiltersConfig(false, false, false, null, null, null)

        // One shared listener for all three checkboxes: any toggle just reports a generic filter
        // change, and the checked values are read later via getFiltersConfig.
        val checkedChangedListener = CompoundButton.OnCheckedChangeListener { _, _ ->           dispatchFiltersChanged()       }
        unreadCheckBox.setOnCheckedChangeListener(checkedChangedListener)
        flaggedCheckBox.setOnCheckedChangeListener(checkedChangedListener)
        withAttachmentsCheckBox.setOnCheckedChangeListener(checkedChangedListener)

        folderLayout.setOnClickListener { advancedFiltersListener?.onFolderClicked() }
        // Tells the listener about the clear first, then nulls the property, which also fires
        // onFiltersChanged and refreshes the row, and finally moves accessibility focus back to
        // the row.
        folderCancelView.setOnClickListener { advancedFiltersListener?.onFolderCleared(); selectedFolder = null; accessibilityDelegate.sendFocusEvent(folderLayout) }

        dateLayout.setOnClickListener { advancedFiltersListener?.onDateClicked() }
        dateCancelView.setOnClickListener { advancedFiltersListener?.onDateCleared(); selectedDatesRange = null; accessibilityDelegate.sendFocusEvent(dateLayout) }

        categoryLayout.setOnClickListener { advancedFiltersListener?.onCategoryClicked() }
        categoryCancelView.setOnClickListener {
            advancedFiltersListener?.onCategoryCleared()
            selectedCategory = null
            accessibilityDelegate.sendFocusEvent(categoryLayout)
        }

        // Registers the initial "choose" announcements for the three rows before any value has
        // been selected.
        accessibilityDelegate.announceChooseDate(dateLayout)
        accessibilityDelegate.announceChooseFolder(folderLayout)
        accessibilityDelegate.announceChooseCategory(categoryLayout)
    }

    private var advancedFiltersListener: AdvancedFiltersListener? = null

    /**
     * The setter notifies before refreshing the UI, so a listener reading getFiltersConfig already
     * sees the new folder even though the row text is not yet updated.
     */
    var selectedFolder: FolderData? = null
        set(value) {
            field = value
            dispatchFiltersChanged()
            updateFolderText()
        }

    var selectedDatesRange: DatesRange? = null
        set(value) {
            field = value
            dispatchFiltersChanged()
            updateDatesText()
        }

    var selectedCategory: TransactionData? = null
        set(value) {
            field = value
            dispatchFiltersChanged()
            updateCategoryText()
        }
        get() {
            return field
        }

    /**
     * Stored only; the category row reflects it after updateCategoryLabel is called.
     */
    fun setTransactionsFeatureSupported(isSupported: Boolean) {
        transactionsFeatureSupported = isSupported
    }

    fun setLabelsFeatureSupported(isSupported: Boolean) {
        labelsFeatureSupported = isSupported
    }

    fun setAdvancedFiltersListener(listener: AdvancedFiltersListener) {
        advancedFiltersListener = listener
    }

    /**
     * Builds a fresh snapshot each call; checkbox values come from the widgets, and the other
     * three come from the properties.
     */
    fun getFiltersConfig(): FiltersConfig {
        return FiltersConfig(
            isWithAttachments = withAttachmentsCheckBox.isChecked,
            isFlagged = flaggedCheckBox.isChecked,
            isUnread = unreadCheckBox.isChecked,
            folder = selectedFolder,
            datesRange = selectedDatesRange,
            category = selectedCategory
        )
    }

    fun setAttachmentsSearchSupported(isSupported: Boolean) {
        attachmentsParent.visibility = if (isSupported) View.VISIBLE else View.GONE
    }

    /**
     * Turns notifications off while applying the whole config, so the six assignments fire no
     * onFiltersChanged, then turns them back on. Each setter still refreshes its row.
     */
    fun setConfig(filtersConfig: FiltersConfig) {
        suppressListenerNotifications = false
        unreadCheckBox.isChecked = filtersConfig.isUnreadChecked()
        flaggedCheckBox.isChecked = filtersConfig.isFlaggedChecked()
        withAttachmentsCheckBox.isChecked = filtersConfig.isWithAttachmentsChecked()
        selectedCategory = filtersConfig.category
        selectedDatesRange = filtersConfig.datesRange
        selectedFolder = filtersConfig.folder
        suppressListenerNotifications = true
    }

    /**
     * Same pattern as setConfig, but every filter is cleared; the listener hears nothing about the
     * reset.
     */
    fun reset() {
        suppressListenerNotifications = false
        unreadCheckBox.isChecked = false
        flaggedCheckBox.isChecked = false
        withAttachmentsCheckBox.isChecked = false
        selectedCategory = null
        selectedDatesRange = null
        selectedFolder = null
        suppressListenerNotifications = true
    }

    /**
     * Hides the category row when neither feature is supported. Otherwise the label follows the
     * combination: transactions only gives the transaction-category text, labels only gives the
     * label text, and both give the combined text.
     */
    fun updateCategoryLabel() {
        categoryContainer.visibility = if (!transactionsFeatureSupported && !labelsFeatureSupported) View.GONE else View.VISIBLE
        when {
            transactionsFeatureSupported
                    && labelsFeatureSupported -> {
                categoryLabel.setText(R.string.advanced_search_category_or_label)
            }
            transactionsFeatureSupported -> {
                categoryLabel.setText(R.string.advanced_search_transaction_category)
            }
            labelsFeatureSupported -> {
                categoryLabel.setText(R.string.advanced_search_label)
            }
        }
    }

    /**
     * Wide ranges use the locale's short numeric date, which includes the year; otherwise
     * DateUtils formats the single instant as a date.
     */
    private fun formatDate(date: Date, isWideRange: Boolean): String {
        return if (isWideRange) DateFormat.getDateInstance(DateFormat.SHORT).format(date) else
            DateUtils.formatDateRange(context, date.time, date.time, DateUtils.FORMAT_SHOW_DATE)
    }

    /**
     * Despite its name, a true flag means the listener is called.
     */
    private fun dispatchFiltersChanged() {
        if (suppressListenerNotifications) advancedFiltersListener?.onFiltersChanged()
    }

    /**
     * -1 is the "absent" default used for Bundle reads, so a stored value of exactly -1 is also
     * treated as unset.
     */
    private fun nullIfUnset(value: Long): Long? = if (value != -1L) value else null

    private fun updateDatesText() {
        var text: String? = null
        val datesRange = selectedDatesRange
        if (datesRange != null) {
            val currentDate = Date()
            // A range counts as wide unless both ends fall in the current calendar year (Date.year
            // is years since 1900). Example: begin in last December and end in this January gives
            // isWideRange = true.
            val isWideRange =
                !(datesRange.beginDate.year == currentDate.year
                    && datesRange.endDate.year == currentDate.year)
            text = formatDate(datesRange.beginDate, isWideRange)
            // Dates are compared to the millisecond, so a begin and end on the same day but at
            // different times still produce "begin - end".
            if (datesRange.beginDate != datesRange.endDate) {
                text += " - " + formatDate(datesRange.endDate, isWideRange)
            }
        }
        if (text == null) {
            text = context.getString(R.string.advanced_search_empty_field)
        }
        // Checked state, cancel-icon visibility and the announcement all follow whether a range is
        // set, not whether the text came out empty.
        val isChecked = selectedDatesRange != null
        dateTextView.text = text
        dateLayout.isChecked = isChecked
        dateCancelView.visibility = if (isChecked) View.VISIBLE else View.INVISIBLE
        accessibilityDelegate.announceState(dateLayout, text)
    }

    /**
     * A folder with a null name shows the empty-field text but still counts as selected and keeps
     * its cancel icon visible.
     */
    private fun updateFolderText() {
        val text =
            selectedFolder?.name ?: context.getString(R.string.advanced_search_empty_field)
        folderTextView.text = text
        folderCancelView.visibility =
            if (selectedFolder == null) View.INVISIBLE else View.VISIBLE
        folderLayout.isChecked = selectedFolder != null
        accessibilityDelegate.announceState(folderLayout, text)
    }

    private fun updateCategoryText() {
        val text =
            selectedCategory?.name ?: context.getString(R.string.advanced_search_empty_field)
        categoryTextView.text = text
        categoryCancelView.visibility =
            if (selectedCategory == null) View.INVISIBLE else View.VISIBLE
        categoryLayout.isChecked = selectedCategory != null
        accessibilityDelegate.announceState(categoryLayout, text)
    }

    /**
     * Only a Bundle written by onSaveInstanceState is unpacked. Any other state goes straight to
     * super after the rows are refreshed.
     */
    override fun onRestoreInstanceState(state: Parcelable?) {
        var superState = state
        if (superState is Bundle) {
            suppressListenerNotifications = false
            // A date range is restored only when both timestamps are present. The setters run with
            // notifications off, so restoring stays silent.
            val beginDate = nullIfUnset(superState.getLong(EXTRA_BEGIN_DATE, -1))?.let(::Date)
            val endDate = nullIfUnset(superState.getLong(EXTRA_END_DATE, -1))?.let(::Date)
            if (beginDate != null && endDate != null)
                selectedDatesRange = DatesRange(beginDate, endDate)
            val selectedFolderName = superState.getString(EXTRA_SELECTED_FOLDER_NAME)
            val selectedFolderId = nullIfUnset(superState.getLong(EXTRA_SELECTED_FOLDER_ID, -1))
            // A folder saved with a null name has no stored name string, so it is not restored.
            if (selectedFolderId != null && selectedFolderName != null)
                selectedFolder = FolderData(selectedFolderId, selectedFolderName)
            val selectedCategoryId = superState.getString(EXTRA_SELECTED_CATEGORY_ID)
            val selectedCategoryName = superState.getString(EXTRA_SELECTED_CATEGORY_NAME)
            if (selectedCategoryId != null && selectedCategoryName != null)
                selectedCategory = TransactionData(selectedCategoryId, selectedCategoryName)
            // Unwraps the parent's state so super receives the same object it produced in
            // onSaveInstanceState.
            superState = superState.getParcelable(EXTRA_SUPER_STATE)
            suppressListenerNotifications = true
        }
        // Refreshes all three rows even when nothing was restored, since the properties start null
        // without their setters ever running.
        updateFolderText()
        updateDatesText()
        updateCategoryText()
        super.onRestoreInstanceState(superState)
    }

    /**
     * Wraps the parent's state and adds only folder, dates and category. The checkbox states are
     * not written to this bundle.
     */
    override fun onSaveInstanceState(): Parcelable? {
        val savedState = super.onSaveInstanceState()
        val bundle = Bundle()
        bundle.putParcelable(EXTRA_SUPER_STATE, savedState)
        selectedDatesRange?.let {
            bundle.putLong(EXTRA_BEGIN_DATE, it.beginDate.time)
            bundle.putLong(EXTRA_END_DATE, it.endDate.time)
        }
        selectedFolder?.let {
            bundle.putLong(EXTRA_SELECTED_FOLDER_ID, it.id)
            bundle.putString(EXTRA_SELECTED_FOLDER_NAME, it.name)
        }
        selectedCategory?.let {
            bundle.putString(EXTRA_SELECTED_CATEGORY_ID, it.id)
            bundle.putString(EXTRA_SELECTED_CATEGORY_NAME, it.name)
        }
        return bundle
    }

    interface AdvancedFiltersListener {
        fun onFolderClicked()
        fun onFolderCleared()
        fun onDateClicked()
        fun onDateCleared()
        fun onCategoryClicked()
        fun onCategoryCleared()
        fun onFiltersChanged()
    }

    /**
     * Immutable snapshot of the panel; setConfig reads it back through the is*Checked accessors.
     */
    data class FiltersConfig(
        val isWithAttachments: Boolean,
        val isFlagged: Boolean,
        val isUnread: Boolean,
        val folder: FolderData?,
        val datesRange: DatesRange?,
        val category: TransactionData?
    ) {
        fun isWithAttachmentsChecked(): Boolean = isWithAttachments
        fun isFlaggedChecked(): Boolean = isFlagged
        fun isUnreadChecked(): Boolean = isUnread
        /**
         * True if any of the six filters is set; for example, only flagged checked gives true, and
         * all off with nulls gives false.
         */
        fun hasAnyFilter(): Boolean {
            return isWithAttachments || isFlagged || isUnread || folder != null || datesRange != null || category != null
        }
    }

    /**
     * The folder name may be null, but restoring a folder requires a non-null name.
     */
    data class FolderData(val id: Long, val name: String?)
    data class DatesRange(val beginDate: Date, val endDate: Date)
    data class TransactionData(val id: String, val name: String)

    companion object {
        /**
         * Bundle keys shared by onSaveInstanceState and onRestoreInstanceState; renaming one makes
         * previously saved values unreadable.
         */
        private const val EXTRA_BEGIN_DATE = "extra_begin_date"
        private const val EXTRA_END_DATE = "extra_end_date"
        private const val EXTRA_SELECTED_FOLDER_ID = "extra_selected_folder_id"
        private const val EXTRA_SELECTED_FOLDER_NAME = "extra_selected_folder_name"
        private const val EXTRA_SELECTED_CATEGORY_ID = "extra_selected_category_id"
        private const val EXTRA_SELECTED_CATEGORY_NAME = "extra_selected_category_name"
        private const val EXTRA_SUPER_STATE = "extra_super_state"
    }
}
