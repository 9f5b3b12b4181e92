/*
 * Keeps the list of search verticals and which one is selected, fills a bound container with one
 * tappable label per vertical, and tells registered listeners when the selection changes. The
 * vertical list is fixed at construction from the capabilities manager, with ALL always first, and
 * the selection survives rebinding. Labels exist only after bind(); after unbind() highlighting
 * does nothing because the binding is null. Taps and switchVertical notify listeners on the main
 * scope, while setSelectedVertical changes the selection silently.
 */
package ru.pelraro.search.metasearch.ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.res.ResourcesCompat
import androidx.core.view.children
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import ru.pelraro.search.common.extension.getColorCompat
import ru.pelraro.search.common.extension.viewDipToPixels
import ru.pelraro.search.metasearch.R
import ru.pelraro.search.metasearch.data.capability.CapabilitiesManager
import ru.pelraro.search.metasearch.data.capability.Capability
import ru.pelraro.search.metasearch.databinding.SuperappsearchItemVerticalsBinding
import ru.pelraro.search.metasearch.ui.search.SearchResultUi
import ru.pelraro.search.metasearch.ui.search.SearchResultUi.Verticals.VerticalType

class VerticalController(
    private val capabilitiesManager: CapabilitiesManager
) {
    /**
     * A set, so adding the same lambda instance twice registers it only once.
     */
    private val listeners = hashSetOf<(VerticalType) -> Unit>()
    /**
     * This order is both the order of labels in the container and the index space
     * highlightVertical relies on; with only mail and sites supported it is ALL, MAIL, SITES.
     */
    private val verticals = arrayListOf<VerticalType>().apply {
        add(VerticalType.ALL)
        if (capabilitiesManager.supportsMail()) {
            add(VerticalType.MAIL)
        }
        if (capabilitiesManager.hasCapability(Capability.CONTACTS)) {
            add(VerticalType.CONTACTS)
        }
        if (capabilitiesManager.hasCapability(Capability.CLOUD)) {
            add(VerticalType.CLOUD)
        }
        if (capabilitiesManager.hasCapability(Capability.SITES)) {
            add(VerticalType.SITES)
        }
    }
    private var selectedVertical: VerticalType = VerticalType.ALL

    private val scope = MainScope()

    /**
     * Non-null only between bind and unbind; requireBinding throws when it is null, so it is used
     * only inside bind after the assignment.
     */
    private var binding: SuperappsearchItemVerticalsBinding? = null
    private val requireBinding: SuperappsearchItemVerticalsBinding
        get() = binding!!

    private fun highlightVertical(vertical: VerticalType) {
        // Children are matched to verticals by position, which holds because bind adds one label
        // per vertical in list order; a vertical not in the list gives -1 and leaves every label
        // unselected.
        val index = verticals.indexOf(vertical)
        binding?.verticalsContainer?.children?.forEachIndexed { i, view ->
            val isSelected = i == index
            val textColor = if (isSelected) {
                R.color.superappsearch_text_primary
            } else {
                R.color.superappsearch_text_secondary
            }
            val font = if (isSelected) {
                R.font.mail_sans_medium
            } else {
                R.font.mail_sans_regular
            }
            // Every child is inflated as a TextView in bind, so the cast holds for the views added
            // there.
            view as TextView
            view.setTextColor(view.context.getColorCompat(textColor))
            view.typeface = ResourcesCompat.getFont(view.context, font)
        }
    }

    fun addListener(listener: (vertical: VerticalType) -> Unit) {
        listeners.add(listener)
    }

    fun bind(newBinding: SuperappsearchItemVerticalsBinding) {
        // Empties the container of the previous binding before it is replaced.
        binding?.verticalsContainer?.removeAllViews()
        binding = newBinding
        // Also empties the new container, so binding the same binding twice does not duplicate
        // labels.
        requireBinding.verticalsContainer.removeAllViews()
        verticals.forEach { vertical ->
            val textView = LayoutInflater.from(requireBinding.root.context)
                .inflate(R.layout.superappsearch_view_vertical, null, false) as TextView
            // Fixed 32dp height, with the width fitted to the label text.
            textView.layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                textView.viewDipToPixels(32)
            )
            textView.setText(vertical.label)
            textView.setOnClickListener { onVerticalClicked(vertical, it) }
            requireBinding.verticalsContainer.addView(textView)
        }
        // Passing the current selection only re-applies the highlight: old and new are equal, so
        // no listener is called.
        switchVertical(selectedVertical)
    }

    fun unbind() {
        binding = null
    }

    val selected: VerticalType
        get() = selectedVertical

    fun getVerticals(): SearchResultUi.Verticals {
        return SearchResultUi.Verticals(verticals, selectedVertical)
    }

    /**
     * Updates highlight and selection without notifying listeners; highlighting first is fine
     * because highlightVertical uses only its argument.
     */
    fun setSelectedVertical(vertical: VerticalType) {
        highlightVertical(vertical)
        selectedVertical = vertical
    }

    fun switchVertical(vertical: VerticalType) {
        val oldVertical = selectedVertical
        setSelectedVertical(vertical)
        // Reselecting the current vertical, such as tapping ALL while ALL is selected, notifies
        // nobody.
        if (oldVertical == selectedVertical) return
        listeners.forEach { listener ->
            scope.launch {
                listener.invoke(vertical)
            }
        }
    }

    /**
     * The clicked view is unused; only the vertical captured in bind matters.
     */
    private fun onVerticalClicked(vertical: VerticalType, view: View) {
        switchVertical(vertical)
    }
}
