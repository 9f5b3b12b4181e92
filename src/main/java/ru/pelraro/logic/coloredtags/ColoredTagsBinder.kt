/*
 * Fills a CustomTagsGroupView with colored tag chips. When tags are disabled or the collection is
 * empty, bindTags hides the group and reports false through the optional callback. Otherwise it
 * reports true and resets the group: it clears old chips, shows the group, enables the add chip
 * and installs the listeners. It then sorts a copy of the tags by customOrder and adds one chip
 * per tag.
 */
package ru.pelraro.logic.coloredtags

import android.view.View
import java.util.ArrayList
import ru.pelraro.data.entities.ColoredLabels
import ru.pelraro.ui.fragments.view.CustomTagsGroupView

internal class ColoredTagsBinder(
    private val isTagsEnabled: Boolean,
    private val customOrder: List<String>
) {

    private val factory = ColoredTagsFactory()

    private fun configureGroup(
        view: CustomTagsGroupView,
        onCloseListener: CustomTagsGroupView.OnCloseClickListener?,
        onExtraListener: CustomTagsGroupView.OnExtraTagClickListener?
    ) {
        view.removeAllViews()
        view.visibility = View.VISIBLE
        view.setEnabledAddChip(true)
        view.setOnCloseListener(onCloseListener)
        view.setExtraTagListener(onExtraListener)
    }

    private fun addTagChips(
        view: CustomTagsGroupView,
        tags: Collection<ColoredLabels>,
        isUniqueTags: Boolean
    ) {
        val tagSet = mutableSetOf<String>()
        tags.forEach {
            // With isUniqueTags, a label already seen is skipped, so labels [a, b, a] give two
            // chips; without it, all three are added.
            if (!isUniqueTags || !tagSet.contains(it.label)) {
                // A null label throws here. Chips get a close icon only when the group is not
                // read-only.
                view.addView(factory.createChip(view.context, it.label!!, !view.isReadOnly()))
                tagSet.add(it.label!!)
            }
        }
    }

    private fun sortTags(tags: Collection<ColoredLabels>): Collection<ColoredLabels> {
        return ArrayList(tags).apply {
            // The copy is sorted, so the caller's collection keeps its order. Labels absent from
            // customOrder go last and, because the sort is stable, keep their input order.
            sortWith(object : ColoredTagsFactory.TagsComparator<ColoredLabels>(customOrder) {
                override fun getSortKey(tag: ColoredLabels): String = tag.label!!
            })
        }
    }

    fun bindTags(
        group: CustomTagsGroupView,
        tags: Collection<ColoredLabels>,
        isUniqueTags: Boolean,
        onCloseListener: CustomTagsGroupView.OnCloseClickListener?,
        onExtraListener: CustomTagsGroupView.OnExtraTagClickListener?,
        tagsVisibility: ((Boolean) -> Unit)?
    ) {
        // The callback is told false on this path and true otherwise, before any chip is built.
        if (!isTagsEnabled || tags.isEmpty()) {
            group.visibility = View.GONE
            tagsVisibility?.invoke(false)
            return
        } else {
            tagsVisibility?.invoke(true)
        }
        configureGroup(group, onCloseListener, onExtraListener)
        addTagChips(group, sortTags(tags), isUniqueTags)
    }
}
