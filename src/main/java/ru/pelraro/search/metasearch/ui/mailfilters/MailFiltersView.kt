/*
 * Shows a horizontally scrolling row of mail filter chips and forwards taps on them to a listener
 * and to a sticky-filters helper. The constructor styles the scroll view, inflates the chip layout
 * into itself and wires each chip to its filter type. The listener and helper are set afterward,
 * and taps or scrolls reach only whichever of them is present. Scroll offsets go to the helper,
 * and setToggleSelected restyles the MORE chip that also serves as the advanced filters toggle.
 */
package ru.pelraro.search.metasearch.ui.mailfilters

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.HorizontalScrollView
import com.google.android.material.chip.Chip
import com.google.android.material.chip.ChipGroup
import kotlin.jvm.JvmOverloads
import ru.pelraro.search.common.extension.getColorCompat
import ru.pelraro.search.common.extension.viewDipToPixels
import ru.pelraro.search.metasearch.R
import ru.pelraro.search.metasearch.databinding.SuperappsearchViewMailFiltersBinding
import ru.pelraro.search.metasearch.ui.search.SearchResultUi

internal class MailFiltersView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : HorizontalScrollView(context, attrs, defStyleAttr) {

    /**
     * Holds the inflated chips; it is cleared on detach, while filtersContainer and
     * advancedFiltersToggle keep their own references.
     */
    var filtersBinding: SuperappsearchViewMailFiltersBinding? = null

    val filtersContainer: ChipGroup
    val advancedFiltersToggle: Chip

    private var filterClickListener: OnFilterClickListener? = null
    private var stickyFiltersHelper: StickyFiltersHelper? = null

    init {
        // Starts with margin params built from the XML attributes, or match/wrap without them. Every
        // margin params set on this view gets an 8dp bottom margin.
        layoutParams = (
            if (attrs != null) MarginLayoutParams(context, attrs)
            else MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        ).apply {
            setMargins(0, 0, 0, viewDipToPixels(8))
        }

        // 14dp padding on each side insets the first and last chip, and with clipToPadding off the
        // chips still draw inside that padding while scrolling.
        val horizontalMargin = viewDipToPixels(14)
        setPaddingRelative(horizontalMargin, 0, horizontalMargin, 0)
        clipToPadding = false
        isHorizontalScrollBarEnabled = false
        setBackgroundColor(context.getColorCompat(R.color.superappsearch_background))

        // Inflating with this view as root attaches the chip layout as the scroll view's child.
        filtersBinding = SuperappsearchViewMailFiltersBinding.bind(
            inflate(context, R.layout.superappsearch_view_mail_filters, this)
        ).apply {
            // Basic Filters
            bindFilterClick(filtersAll, SearchResultUi.MailFilters.Type.ALL)
            bindFilterClick(filtersTo, SearchResultUi.MailFilters.Type.TO)
            bindFilterClick(filtersFrom, SearchResultUi.MailFilters.Type.FROM)
            bindFilterClick(filtersSubject, SearchResultUi.MailFilters.Type.SUBJECT)

            // More Filters
            bindFilterClick(filtersMore, SearchResultUi.MailFilters.Type.MORE)
        }

        // Looked up only after inflation, since these ids are not in the hierarchy before it;
        // filters_more is the same chip bound to MORE above.
        filtersContainer = findViewById(R.id.filters_container)
        advancedFiltersToggle = findViewById(R.id.filters_more)
    }

    private fun bindFilterClick(
        filterView: View,
        filterType: SearchResultUi.MailFilters.Type
    ) {
        // The listener gets the filter type first, then the helper gets the chip's view id; either
        // may be null and is then skipped.
        filterView.setOnClickListener {
            filterClickListener?.onFilterSelected(filterType)
            stickyFiltersHelper?.selectFilter(filterView.id)
        }
    }

    override fun setLayoutParams(params: ViewGroup.LayoutParams?) {
        (params as? MarginLayoutParams)?.bottomMargin = viewDipToPixels(8)
        super.setLayoutParams(params)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Chips stay reachable through the two view fields after the binding is dropped.
        filtersBinding = null
    }

    override fun onScrollChanged(l: Int, t: Int, oldl: Int, oldt: Int) {
        super.onScrollChanged(l, t, oldl, oldt)
        // Only the horizontal offset is passed on, since this view scrolls sideways.
        stickyFiltersHelper?.onScrolled(l)
    }

    fun setOnFilterClickListener(listener: OnFilterClickListener) {
        filterClickListener = listener
    }

    fun setStickyFiltersHelper(helper: StickyFiltersHelper) {
        stickyFiltersHelper = helper
    }

    fun setToggleSelected(isSelected: Boolean) {
        advancedFiltersToggle.isSelected = isSelected
        // The close icon tint follows the selected state: the selected color when on, the primary
        // text color when off.
        val colorResId = if (isSelected) R.color.superappsearch_mail_filters_text_selected else R.color.superappsearch_text_primary
        advancedFiltersToggle.setCloseIconTintResource(colorResId)
    }

    fun interface OnFilterClickListener {
        fun onFilterSelected(filterType: SearchResultUi.MailFilters.Type)
    }
}
