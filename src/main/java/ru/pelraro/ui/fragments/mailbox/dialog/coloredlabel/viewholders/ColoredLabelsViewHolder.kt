/*
 * Binds one colored Tag to a label row by tinting its icon, showing its name and showing a check
 * mark when the tag's value is in selectedLabels. The holder keeps the set it was built with and
 * reads it again after each click. So the mark changes on click only if onTagClicked has changed
 * the contents of that same set object.
 */
package ru.pelraro.ui.fragments.mailbox.dialog.coloredlabel.viewholders

import android.content.res.ColorStateList
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.AttrRes
import androidx.annotation.StringRes
import com.google.android.material.color.MaterialColors
import com.my.mail.R
import ru.pelraro.logic.coloredtags.ColoredTagsFactory.Tag
import ru.pelraro.search.common.extension.getViewHolderString

internal class ColoredLabelsViewHolder(
    view: View,
    private val selectedLabels: Set<String>,
    private val onTagClicked: (Tag) -> Unit,
): BaseViewHolder(view) {

    private val icon: ImageView = view.findViewById(R.id.colored_label_icon)
    private val name: TextView = view.findViewById(R.id.colored_label_name)
    private val selectedMark: ImageView = view.findViewById(R.id.colored_label_selected)

    private fun setLabelName(@StringRes resId: Int) {
        name.text = getViewHolderString(resId)
    }

    private fun updateSelection(label: String) {
        val isSelected = selectedLabels.contains(label)
        selectedMark.visibility = if (isSelected) View.VISIBLE else View.GONE
    }

    private fun tintIcon(@AttrRes iconColor: Int) {
        // tag.background is a theme attribute, not a color; it is resolved against the icon's
        // context and applied as a single color for every view state.
        val colorStateList = ColorStateList.valueOf(MaterialColors.getColor(icon, iconColor))
        icon.imageTintList = colorStateList
    }

    override fun bind(tag: Tag) {
        tintIcon(tag.background)
        // When text is null the name view is left untouched, so a reused row keeps the name from
        // its earlier bind.
        tag.text?.let { setLabelName(it) }
        updateSelection(tag.value)
        itemView.setOnClickListener {
            onTagClicked(tag)
            // Runs after the callback so the mark reflects any change the callback made to the
            // set.
            updateSelection(tag.value)
        }
    }
}
